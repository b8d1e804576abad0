/*
 * Extends ListView with pull-down refresh and pull-up load-more. onTouchEvent turns each finger
 * move, divided by PULL_RATIO, into extra header height or footer bottom margin. On release it
 * compares these with headerContentHeight or FOOTER_THRESHOLD, sets refreshing or loading, and
 * calls the LoadListener. A Scroller started by resetHeaderHeight or resetFooterHeight then eases
 * the view back through computeScroll. init must run before touches or setters, since it creates
 * the header, footer and scroller and registers this class as the list's own scroll listener;
 * callers end each cycle with stopRefresh or stopLoadMore.
 */
package com.obdario.common.view.customView;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.obdario.R;
import com.obdario.nearby.util.TimeUtil;

public class XListView extends ListView implements AbsListView.OnScrollListener {
	
	private Context context = null;
	
	/**
	 * Finger travel is divided by this before it resizes the header or footer, so a 90-pixel drag
	 * adds 50 pixels.
	 */
	private final static float PULL_RATIO = 1.8f;
	private final static int SCROLL_HEADER = 0; //滚动到头部
	private final static int SCROLL_FOOTER = 1; //滚动到底部
	private final static int SCROLL_DURATION = 400; //滚动一次的时间段(滚动回弹效果)
	/**
	 * Compared with the footer's bottom margin in pixels, both while dragging to pick the hint
	 * state and on release to decide whether to load.
	 */
	private final static int FOOTER_THRESHOLD = 50; // 如果拉动底部的距离大于此判断值，则加载列表(上拉加载更多)
	
	/**
	 * -1 means no gesture is being tracked; onTouchEvent then seeds it from the first event it
	 * sees, which covers moves that arrive without a preceding ACTION_DOWN.
	 */
	private float lastTouchY = -1; //状态:记住按下的位置
	
	private boolean pullRefreshEnable = false; //支持下来刷新
    private boolean refreshing = false; //正在刷新
    private RelativeLayout headerContent;
    private LinearLayout headerTimeBox; //刷新时间的容器，可以隐藏 
    private TextView headerTimeText; //刷新时间
    private ImageView headerSucImage; //刷新成功图标
    private TextView headerHintText; //刷新提示
    private ProgressBar headerProgressBar; //刷新进度条

	private boolean pullLoadEnable = false; //支持上拉加载
    private boolean loading = false; //正在加载

	private LoadListener loadListener = null; //加载监听

	private OnScrollListener scrollListener = null;
	private int totalItemCount;
	private Scroller scroller;
	
	private XListViewHeader headerView; //头部
	private XListViewFooter footerView; // 底部
	/**
	 * Stays 0 until the first global layout after init measures the header content; until then any
	 * visible header height counts as past the refresh threshold.
	 */
	private int headerContentHeight = 0; // 头部内容的高度
	private boolean footerAdded = false; // 是否已经添加底部
	
	/**
	 * Tells computeScroll whether the running animation drives the header's height or the footer's
	 * margin.
	 */
	private int scrollTarget;
	/**
	 * When true, setSelection ignores every position except 0.
	 */
	private boolean needScrollTop = false;
	
	public XListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.context = context;
	}

	public XListView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		this.context = context;
	}

	public XListView(Context context)
	{
		super(context);
		this.context = context;
	}
	
	// 刷新和加载更多的回调
	public interface LoadListener {
		void onRefresh();
		void onLoadMore();
	}
	
	// 拖动头部时的滚动回调
	public interface XScrollListener extends AbsListView.OnScrollListener {
		void onXScrolling(View view);
	}
	
	/**
	 * loading is set before the listener runs, so later releases or footer clicks start nothing
	 * until stopLoadMore or setPullLoadEnable(true) clears it.
	 */
	private void startLoadMore(){
		loading = true;
        footerView.setState(2); // 加载中
        if (loadListener != null) {
        	loadListener.onLoadMore();
        }
    }

	@Override
	public void computeScroll() {
		if (scroller != null) {
			// Each frame while the Scroller runs, its current Y goes to whichever view
			// scrollTarget names, and postInvalidate asks for another frame so the animation
			// continues.
			if (scroller.computeScrollOffset()) {
				if (scrollTarget == SCROLL_HEADER) {
					headerView.setVisiableHeight(scroller.getCurrY());
				} else {
					footerView.setBottomMargin(scroller.getCurrY());
				}
				postInvalidate();
				notifyXScrolling();
			}
		}
		super.computeScroll(); 
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		this.totalItemCount = totalItemCount;
		if(scrollListener!=null){
			scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollListener != null) {
			scrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (lastTouchY == -1){
			lastTouchY = ev.getRawY();
		}
		
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				lastTouchY = ev.getRawY();
				break;
			case MotionEvent.ACTION_MOVE:
				final float deltaY = ev.getRawY() - lastTouchY;
				lastTouchY = ev.getRawY();
				// The header grows only when refresh is enabled and the first row is at the top;
				// once it is open it also follows upward moves, shrinking by the negative deltas.
				if (pullRefreshEnable && getFirstVisiblePosition() == 0 && (headerView.getVisiableHeight() > 0 || deltaY > 0)) {
					updateHeaderHeight((float) (deltaY / PULL_RATIO));
					notifyXScrolling();
				}else if (pullLoadEnable && getLastVisiblePosition() == totalItemCount - 1 && (footerView.getBottomMargin() > 0 || deltaY < 0)) {
					updateFooterHeight(-deltaY / PULL_RATIO);
				}
				break;
			default:
				// Every action other than down and move, such as up or cancel, ends the gesture
				// and decides whether to refresh or load.
				lastTouchY = -1; // reset
				if (getFirstVisiblePosition() == 0) {
					// Releasing with more header showing than its content height starts a refresh,
					// unless one is already running.
					if (pullRefreshEnable && headerView.getVisiableHeight() > headerContentHeight && !refreshing) {
						refreshing = true;
						if(!headerTimeText.getText().toString().trim().equals("")){
							headerTimeBox.setVisibility(View.VISIBLE);
				        }
						headerView.setState(2); // 刷新中
						if (loadListener != null) {
							loadListener.onRefresh();
						}
					}
					// Runs whether or not a refresh started, so the header either settles at its
					// content height or closes.
					resetHeaderHeight();
				} else if (getLastVisiblePosition() == totalItemCount - 1) {
					if (pullLoadEnable && footerView.getBottomMargin() > FOOTER_THRESHOLD && !loading) {
						startLoadMore();
					}
					resetFooterHeight();
				}
				break;
		}
		return super.onTouchEvent(ev);
	}

	public void setNeedScrollTop(boolean needScrollTop) {
		this.needScrollTop = needScrollTop;
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		this.scrollListener = l;
	}

	/**
	 * 是否显示上来加载按钮
	 *
	 * @param enable
	 */
	public void setPullLoadEnable(boolean enable) {
		// Needs init to have run, because it touches footerView; enabling also clears any pending
		// loading flag and lets a footer click start a load.
		this.pullLoadEnable = enable;
		if (!pullLoadEnable) {
			footerView.hide();
			footerView.setOnClickListener(null);
		} else {
			loading = false;
			footerView.show();
			footerView.setState(0); // 普通状态

			footerView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!loading) {
						startLoadMore();
					}
				}
			});
		}
	}

	/**
	 * 是否显示下拉刷新 (默认不显示)
	 * @param enable
	 */
	public void setPullRefreshEnable(boolean enable) {
		this.pullRefreshEnable = enable;
		if (!pullRefreshEnable) {
			headerContent.setVisibility(View.INVISIBLE);
		} else {
			headerContent.setVisibility(View.VISIBLE);
		}
	}

	public void setRefreshTime(String time) {
		headerTimeText.setText(time);
	}

	@Override
	public void setSelection(int position) {
		// updateHeaderHeight calls setSelection(0) on each drag move, and this check still lets
		// that through.
		if (needScrollTop && position!=0) {
			return;
		}
		super.setSelection(position);
	}

	/** 设置监听 */
	public void setXListViewListener(LoadListener l) {
		loadListener = l;
	}

	public void setmPullRefreshing(boolean refreshing) {
		this.refreshing = refreshing;
	}

	/** 滚动回调 */
	private void notifyXScrolling() {
		if (scrollListener instanceof XScrollListener) {
			XScrollListener listener = (XScrollListener) scrollListener;
			listener.onXScrolling(this);
		}
	}
	
	/** 重置尾部高度,往上拉加载更多 */
	private void resetFooterHeight() {
		int bottomMargin = footerView.getBottomMargin();
		if (bottomMargin > 0) {
			scrollTarget = SCROLL_FOOTER;
			// Animates the margin from its current value down to 0 over SCROLL_DURATION
			// milliseconds.
			scroller.startScroll(0, bottomMargin, 0, -bottomMargin, SCROLL_DURATION);
			invalidate();
		}
	}
	
	/** 重置头部高度 */
	private void resetHeaderHeight() {
		int height = headerView.getVisiableHeight();
		if (height == 0){
			return;
		}
		// While refreshing, a header at or below its content height is left as it is, so the
		// progress stays visible.
		if (refreshing && height <= headerContentHeight) {
			return;
		}
		int finalHeight = 0;
		// Example: refreshing with height 150 and content height 100 scrolls by -50 to rest at
		// 100; when not refreshing the header scrolls to 0.
		if (refreshing && height > headerContentHeight) {
			finalHeight = headerContentHeight;
		}
		scrollTarget = SCROLL_HEADER;
		scroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
		invalidate();
	}

	public void stopLoadMore() {
		if (loading) {
			loading = false;
			footerView.setState(0); // 普通状态
		}
	}

	/** 停止刷新,复位所有状态 */
	public void stopRefresh() {
		
		headerSucImage.setVisibility(View.VISIBLE);
		headerTimeBox.setVisibility(View.GONE);
		headerHintText.setText(R.string.xlistview_header_refreshsuc);
		headerProgressBar.setVisibility(View.GONE);
		headerHintText.postDelayed(new Runnable() {
            @Override
            public void run() {
                // refreshing is cleared before resetHeaderHeight, so the header animates fully
                // closed instead of stopping at its content height.
                if (refreshing) {
                	refreshing = false;
                	resetHeaderHeight();
                	headerSucImage.setVisibility(View.GONE);
                	setRefreshTime(TimeUtil.getNowDateTimeAlt());
                }
                if (headerSucImage!=null) {
            		headerSucImage.setVisibility(View.GONE);
				}
                if (headerHintText!=null) {
					headerHintText.setText(R.string.xlistview_header_hint_normal);
				}
            }
        }, 250);
	}
	
	/**
	 *	初始化ListView
	 */
	public void init() {
		
		this.setCacheColorHint(Color.parseColor("#00000000"));
		
		this.setHeaderDividersEnabled(false);
		scroller = new Scroller(context, new DecelerateInterpolator());
		// The overridden setOnScrollListener only stores the caller's listener, so the list's real
		// listener must be set through super; onScroll and onScrollStateChanged then forward to
		// the stored one.
		super.setOnScrollListener(this);
		
		headerView = new XListViewHeader(context);
		headerView.setClickable(false);
		headerContent = (RelativeLayout) headerView.findViewById(R.id.xlistview_header_content);
		headerTimeText = (TextView) headerView.findViewById(R.id.xlistview_header_time);
		headerTimeBox = (LinearLayout) headerView.findViewById(R.id.xlistview_header_time_box);
		headerSucImage = (ImageView)headerView.findViewById(R.id.xlistview_header_suc);
		headerHintText = (TextView) headerView.findViewById(R.id.xlistview_header_hint_textview);
		headerProgressBar = (ProgressBar) headerView.findViewById(R.id.xlistview_header_progressbar);
		addHeaderView(headerView, null, false);
		
		footerView = new XListViewFooter(context);
		footerView.setClickable(false);
		// footerAdded lets only the first init add a footer.
		if (!footerAdded) {
			footerAdded = true;
			addFooterView(footerView, null, false);
		}
		
		headerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onGlobalLayout() {
				// Measured once; the listener then removes itself so later layouts leave the value
				// unchanged.
				headerContentHeight = headerContent.getHeight();
				getViewTreeObserver().removeGlobalOnLayoutListener(this);
			}
		});
		
	}

	/** 更新头部高度 */
	private void updateHeaderHeight(float delta) {
		headerView.setVisiableHeight((int) delta + headerView.getVisiableHeight());
		if (pullRefreshEnable && !refreshing) {
			// The hint follows the threshold on every move: above the content height it shows
			// release-to-refresh, otherwise the normal state.
			if (headerView.getVisiableHeight() > headerContentHeight) {
				headerView.setState(1); // 松开即可刷新
			} else {
				headerView.setState(0); // 普通状态
			}
		}
		setSelection(0);
	}

	/** 更新底部高度 */
	private void updateFooterHeight(float delta) {
		// Example: an upward drag of 36 pixels arrives as delta 20 and adds 20 to the margin;
		// beyond 50 the footer shows its release-to-load state.
		int height = footerView.getBottomMargin() + (int) delta;
		if (pullLoadEnable && !loading) {
			if (height > FOOTER_THRESHOLD) {
				footerView.setState(1); // 松开即可加载
			} else {
				footerView.setState(0); // 普通状态
			}
		}
		footerView.setBottomMargin(height);
	}
}
