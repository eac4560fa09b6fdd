package opg.hongkouandroidapp.widget.view.verticaltab;

/** What VerticalTabLayout shows: one tab per position. */
public interface TabAdapter {
    int getCount();

    /** Null: a tab without icon. */
    QTabView.TabIcon getIcon(int position);

    /** The number on the tab's badge; 0 shows none. */
    int getBadge(int position);

    QTabView.TabTitle getTitle(int position);

    /** The tab's background drawable (it may use state_checked); 0 for none. */
    int getBackground(int position);
}
