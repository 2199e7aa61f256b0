/*
 * Stand-in for com.hjy.endlessrecyclerview's EndlessRecyclerView (not served by any registry): a
 * RecyclerView that calls its listener when the last row comes into view, and shows the paging
 * state in a footer row. Only the members the app calls: loadMoreComplete() a page arrived and more
 * may come, loadMoreFailed() a page failed, noMoreData() no more pages, resetLoadMore() start over,
 * showEmpty() nothing at all, showNetworkError() the first page failed.
 */
package com.hjy.endlessrecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

public class EndlessRecyclerView extends RecyclerView {

    /** The load-more listener. */
    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private static final int FOOTER_TYPE = -0x10f00;

    private OnLoadMoreListener listener;
    private boolean loading;
    private boolean hasMore = true;
    private String footerText;
    private FooterAdapter footerAdapter;

    public EndlessRecyclerView(Context context) {
        this(context, null);
    }

    public EndlessRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getLayoutManager() == null) {
            setLayoutManager(new LinearLayoutManager(context));
        }
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                LayoutManager manager = getLayoutManager();
                if (listener == null || loading || !hasMore || !(manager instanceof LinearLayoutManager)
                        || footerAdapter == null || footerAdapter.inner.getItemCount() == 0) {
                    return;
                }
                if (((LinearLayoutManager) manager).findLastVisibleItemPosition() >= footerAdapter.inner.getItemCount() - 1) {
                    loadMore();
                }
            }
        });
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.listener = listener;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        footerAdapter = adapter == null ? null : new FooterAdapter(adapter);
        super.setAdapter(footerAdapter);
    }

    private void loadMore() {
        loading = true;
        setFooter("正在加载…");
        listener.onLoadMore();
    }

    private void setState(boolean more, String text) {
        loading = false;
        hasMore = more;
        setFooter(text);
    }

    private void setFooter(final String text) {
        footerText = text;
        if (footerAdapter != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    footerAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    public void loadMoreComplete() {
        setState(true, null);
    }

    public void loadMoreFailed() {
        setState(false, "加载失败，点击重试");
    }

    public void noMoreData() {
        setState(false, "没有更多了");
    }

    public void resetLoadMore() {
        setState(true, null);
    }

    public void showEmpty() {
        setState(false, "暂无数据");
    }

    public void showNetworkError() {
        setState(false, "网络异常，点击重试");
    }

    private class FooterAdapter extends Adapter<ViewHolder> {

        private final Adapter inner;

        FooterAdapter(Adapter inner) {
            this.inner = inner;
            inner.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return inner.getItemCount() + (footerText == null ? 0 : 1);
        }

        @Override
        public int getItemViewType(int position) {
            return position < inner.getItemCount() ? inner.getItemViewType(position) : FOOTER_TYPE;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType != FOOTER_TYPE) {
                return inner.onCreateViewHolder(parent, viewType);
            }
            TextView footer = new TextView(parent.getContext());
            footer.setGravity(Gravity.CENTER);
            footer.setPadding(0, 32, 0, 32);
            footer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            return new ViewHolder(footer) {
            };
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(ViewHolder holder, int position) {
            if (position < inner.getItemCount()) {
                inner.onBindViewHolder(holder, position);
            } else {
                ((TextView) holder.itemView).setText(footerText);
            }
        }
    }
}
