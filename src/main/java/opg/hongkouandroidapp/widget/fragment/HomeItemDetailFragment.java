/*
 * Shows a detail screen with a bundled image and a commit button that opens a WebViewFragment on
 * top of this one. onCreateView inflates the layout and hands it to initViews, which finds the
 * views and registers this fragment as the button's click listener. Back press pops this fragment,
 * and becoming invisible hides the soft keyboard.
 */
package opg.hongkouandroidapp.widget.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import me.yokeyword.fragmentation.SupportFragment;

import opg.putuoandroidapp.specify.R;

public class HomeItemDetailFragment extends SupportFragment implements View.OnClickListener {

    private Button commitButton;
    private ImageView detailImage;

    public HomeItemDetailFragment() {
        // Required empty public constructor
    }


    /**
     * The Bundle is empty, so the fragment reads no arguments.
     */
    public static HomeItemDetailFragment newInstance() {
        Bundle args = new Bundle();
        HomeItemDetailFragment fragment = new HomeItemDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }


    private void initViews(View view) {
        commitButton = view.findViewById(R.id.commit_button);
        detailImage = view.findViewById(R.id.ImageUrl);
        commitButton.setOnClickListener(this);
        // The image is a fixed mipmap resource loaded through Glide rather than a URL, so every
        // instance shows the same picture.
        Glide.with(view.getContext()).load(R.mipmap.img_detail).into(detailImage);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.item_detail, container, false);
        initViews(view);
        return view;
    }

    @Override
    public boolean onBackPressedSupport() {
        // Pops this fragment off the stack first, then returns whatever the base class answers for
        // the back event.
        pop();//返回上一层
        return super.onBackPressedSupport();
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        // Hides the keyboard when another fragment covers this one, so it does not stay open over
        // the next screen.
        hideSoftInput();
    }

    @Override
    public void onClick(View view) {
        // Only commit_button is given this listener in initViews, so this is the single case
        // handled.
        if (view.getId()==R.id.commit_button){
            start(WebViewFragment.newInstance());
        }
    }
}
