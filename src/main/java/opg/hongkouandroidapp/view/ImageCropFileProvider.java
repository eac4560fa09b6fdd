package opg.hongkouandroidapp.view;

import android.support.v4.content.FileProvider;

/**
 * The FileProvider of the authority ImageCropActivity.toContentUri names (the package name + ".fileprovider"). A class
 * of its own, because FileProvider serves only one authority per manifest entry and a class is declared only once.
 */
public class ImageCropFileProvider extends FileProvider {
}
