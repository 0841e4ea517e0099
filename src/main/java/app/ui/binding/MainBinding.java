/*
 * Holds the main screen's views as final fields: the coordinator root, a progress bar, the item
 * list, the swipe-to-refresh wrapper, the toolbar and an empty-state text.
 */
package app.ui.binding;

import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.MaterialToolbar;

public final class MainBinding {
    public final CoordinatorLayout root;
    public final ProgressBar progressBar;
    public final RecyclerView list;
    public final SwipeRefreshLayout refreshLayout;
    public final MaterialToolbar toolbar;
    public final TextView emptyText;


    /**
     * Fields are final and set only here, so pointing a field at another view means building a new
     * binding.
     */
    public MainBinding(
            CoordinatorLayout root,
            AppCompatImageView loadingGif,
            ProgressBar progressBar,
            RecyclerView list,
            SwipeRefreshLayout refreshLayout,
            MaterialToolbar toolbar,
            TextView emptyText) {
        this.root = root;
        this.progressBar = progressBar;
        this.list = list;
        this.refreshLayout = refreshLayout;
        this.toolbar = toolbar;
        this.emptyText = emptyText;
    }

}
