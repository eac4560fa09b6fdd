/*
 * Full-screen image browser. newInstance stores a list of URLs under "imgList"; onActivityCreated
 * copies them into imageUrls and attaches a pager adapter that builds one PhotoView per URL. Each
 * image is loaded through Glide with the saved Authenticator value appended to its URL, and
 * destroyItem removes the page's view when the pager drops it.
 */
package opg.hongkouandroidapp.widget.fragment;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;

import java.util.ArrayList;
import java.util.List;

import opg.hongkouandroidapp.basic.BaseSupportFragment;
import opg.hongkouandroidapp.utilslibrary.util.SPUtils;
import opg.hongkouandroidapp.widget.view.HackyViewPager;
import opg.putuoandroidapp.specify.R;

/**
 * 图片浏览fragment
 */
public class ImageFragment extends BaseSupportFragment {
    @BindView(R.id.view_pager)
    HackyViewPager viewPager;
    /**
     * Backing list read by the adapter for both the page count and each page's URL.
     */
    List<String> imageUrls = new ArrayList<>();

    public static ImageFragment newInstance(ArrayList<String> strings) {
        Bundle args = new Bundle();
        ImageFragment fragment = new ImageFragment();
        args.putStringArrayList("imgList", strings);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getContentRes() {
        return R.layout.fragment_viewpager;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Relies on the bundle from newInstance; if "imgList" is missing, addAll receives null and
        // throws. A recreated view lists them afresh.
        Bundle bundle = getArguments();
        List<String> strings = bundle.getStringArrayList("imgList");
        imageUrls.clear();
        imageUrls.addAll(strings);
        viewPager.setAdapter(new SamplePagerAdapter());
        setPageTitle("图片");
    }


    class SamplePagerAdapter extends PagerAdapter {


        @Override
        public int getCount() {
            // One page per URL; an empty list gives a pager with no pages.
            return imageUrls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key, so the key and the view are
            // compared by identity.
            return view == object;
        }


        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return createPhotoView(container, position);
        }

        public View createPhotoView(ViewGroup container, int position) {
            // A new view is built for each page. For example, "…/a.jpg" is requested as
            // "…/a.jpg?Authenticator=" followed by the stored value; if nothing is stored, Java
            // string concatenation appends the text "null".
            PhotoView view = new PhotoView(container.getContext());
            // The stored token is passed as a query parameter for the image request
            Glide.with(ImageFragment.this)
                    .load(imageUrls.get(position)+ "?Authenticator=" + SPUtils.getInstance().getString("Authenticator", null))
                    .into(view);
            // The view is added to the container before it is returned, as PagerAdapter expects
            // instantiateItem to do.
            container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The object passed in is the view that instantiateItem returned, so it can be cast
            // and removed directly.
            container.removeView((View) object);
        }
    }
}
