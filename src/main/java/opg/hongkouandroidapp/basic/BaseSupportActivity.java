package opg.hongkouandroidapp.basic;

import me.yokeyword.fragmentation.SupportActivity;

/**
 * The base of the app's activities: each holds a stack of pages (BaseSupportFragment) in one container.
 */
public class BaseSupportActivity extends SupportActivity {
}
