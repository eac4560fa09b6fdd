/*
 * Shows a confirmation page: the tick view is checked once the activity is created, and the title
 * and an optional tip are read from the arguments each time the page becomes visible. The factory
 * methods give either an empty bundle or the caller's bundle as arguments.
 */
package opg.hongkouandroidapp.widget.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.github.chengang.library.TickView;

import opg.hongkouandroidapp.basic.BaseSupportFragment;
import opg.putuoandroidapp.specify.R;

public class SubmissionFragment extends BaseSupportFragment {
    TickView tickView;
    TextView tipsTV;

    /**
     * The empty bundle keeps getArguments non-null in onSupportVisible, which then uses the
     * default title and the layout's tip.
     */
    public static SubmissionFragment newInstance() {
        Bundle args = new Bundle();
        SubmissionFragment fragment = new SubmissionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The bundle must not be null, since onSupportVisible reads it without a check.
     */
    public static SubmissionFragment newInstance(Bundle args) {
        SubmissionFragment fragment = new SubmissionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getContentRes() {
        return R.layout.fragment_submission;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // tickView is set by the binding class before this runs.
        tickView.setChecked(true);
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();

        String title = getArguments().getString("title");
        // A missing or empty title falls back to 故障申报.
        title = TextUtils.isEmpty(title) ? "故障申报" : title;
        setPageTitle(title);

        String tips = getArguments().getString("tips");
        // With no tips, the text view keeps whatever text the layout gives it.
        if (!TextUtils.isEmpty(tips)) {
            tipsTV.setText(tips);
        }
    }
}
