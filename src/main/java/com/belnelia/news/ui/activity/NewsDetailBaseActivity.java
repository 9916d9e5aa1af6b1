/*
 * Subclasses supply only the layout. initListeners binds the views, and initViews reads the intent
 * extras, builds the header and adapter and then uses mRvComment, which initListeners assigns, so
 * initListeners has to run first. initData shows loading and asks the presenter for the article
 * and the first comment page. Presenter results return through the NewsDetailView methods, which
 * keep commentList, the adapter and commentCount in step. commentList holds no header, so wherever
 * adapter positions meet list indices, they are shifted by getHeaderLayoutCount.
 */
package com.belnelia.news.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valnovia.library.recyclerviewadapter.base.BaseQuickAdapter;
import com.belnelia.news.R;
import com.belnelia.news.app.base.MessageSocket;
import com.belnelia.news.app.base.RxBus;
import com.belnelia.news.bridge.ImageJsBridge;
import com.belnelia.news.listener.KeyboardWatcher;
import com.belnelia.news.model.entity.Comment;
import com.belnelia.news.model.entity.NewsDetail;
import com.belnelia.news.model.response.CommentResponse;
import com.belnelia.news.presenter.NewsDetailPresenter;
import com.belnelia.news.tab.ItemInfo;
import com.belnelia.news.ui.adapter.CommentAdapter;
import com.belnelia.news.ui.base.BaseActivity;
import com.belnelia.news.util.DateUtils;
import com.belnelia.news.util.DialogUtils;
import com.belnelia.news.util.PreferenceUtils;
import com.belnelia.news.util.UiUtils;
import com.belnelia.news.view.NewsDetailView;
import com.belnelia.ui.powerfulrecyclerview.PowerfulRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the news and video detail screens: the article (title, source, time, and the content in
 * a WebView whose images open the image viewer), its comments 20 at a time, writing, deleting and
 * opening a comment, and the favourite. CommentDetailActivity's message 7 updates a comment's reply
 * count; on leaving, message 3 gives parent_fragment the comment count and the video progress.
 */
public abstract class NewsDetailBaseActivity extends BaseActivity<NewsDetailPresenter> implements NewsDetailView,
        CommentAdapter.OnDeleteClickListener, BaseQuickAdapter.RequestLoadMoreListener {

    /** Hands the page's image URLs to ImageJsBridge and opens the viewer on a tapped image. */
    private static final String IMAGE_SCRIPT = "<script>var imgs=document.getElementsByTagName('img'),urls=[];"
            + "for(var i=0;i<imgs.length;i++){urls.push(imgs[i].src);"
            + "imgs[i].onclick=function(){imagelistener.openImg(this.src);};}"
            + "imagelistener.getImgArray(urls.join(';'));</script>";

    /**
     * Sent with every presenter call: detail, comments, new comment and favourite.
     */
    protected String itemId;
    /** The video position in ms that goes back to the list (video detail only). */
    protected long progress;
    private String channelCode;
    /**
     * The list position from the intent, -1 when absent; it goes back as the ItemInfo type.
     */
    private int position;
    /**
     * The RxBus key of the list that opened this screen; with no key, nothing is posted on
     * leaving.
     */
    private String parentFragment;
    /** -1 until the article or its comments have arrived. */
    private int commentCount = -1;
    private boolean isFavorite;
    /**
     * Comments only: list index i sits at adapter position i + getHeaderLayoutCount().
     */
    private List<Comment> commentList = new ArrayList<>();
    private CommentAdapter commentAdapter;
    /**
     * Created in initListeners and released in onDestroy, so its layout listener does not outlive
     * the activity.
     */
    private KeyboardWatcher keyboardWatcher;

    PowerfulRecyclerView mRvComment;
    TextView mTvTitle;
    TextView mTvSource;
    TextView mTvTime;
    WebView mWebView;
    LinearLayout show_publish_ll;
    LinearLayout publish_ll;
    TextView commentHint;
    TextView mTvCommentCount;
    ImageView mIvCollect;
    EditText et_pub;
    TextView bt_publish;

    @Override
    protected NewsDetailPresenter createPresenter() {
        return new NewsDetailPresenter<>(this);
    }

    @Override
    public void initListeners() {
        mRvComment = (PowerfulRecyclerView) findViewById(R.id.rv_comment);
        show_publish_ll = (LinearLayout) findViewById(R.id.ll_publish1);
        publish_ll = (LinearLayout) findViewById(R.id.ll_publish);
        commentHint = (TextView) findViewById(R.id.commentHint);
        mTvCommentCount = (TextView) findViewById(R.id.tv_comment_count);
        mIvCollect = (ImageView) findViewById(R.id.iv_collect);
        et_pub = (EditText) findViewById(R.id.et_pub);
        bt_publish = (TextView) findViewById(R.id.bt_publish);
        commentHint.setOnClickListener(v -> clickComment());
        bt_publish.setOnClickListener(v -> publishComment());
        mIvCollect.setOnClickListener(v -> clickCollect());
        keyboardWatcher = new KeyboardWatcher(this);
        // While the keyboard is up, the input bar replaces the hint bar, and the hint bar returns
        // when it closes; the height is not used.
        keyboardWatcher.setOnKeyboardChangeListener((visible, keyboardHeight) -> {
            show_publish_ll.setVisibility(visible ? View.GONE : View.VISIBLE);
            publish_ll.setVisibility(visible ? View.VISIBLE : View.GONE);
        });
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Override
    public void initViews() {
        Intent intent = getIntent();
        channelCode = intent.getStringExtra("channelCode");
        position = intent.getIntExtra("position", -1);
        itemId = intent.getStringExtra("itemId");
        parentFragment = intent.getStringExtra("parent_fragment");

        // Inflated against mRvComment for layout params but not attached; the adapter adds it as a
        // header so it scrolls with the comments.
        View header = getLayoutInflater().inflate(R.layout.header_news_detail, mRvComment, false);
        mTvTitle = (TextView) header.findViewById(R.id.tv_title);
        mTvSource = (TextView) header.findViewById(R.id.tv_source);
        mTvTime = (TextView) header.findViewById(R.id.tv_time);
        mWebView = (WebView) header.findViewById(R.id.web_view);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // The name "imagelistener" must match the object IMAGE_SCRIPT calls.
        mWebView.addJavascriptInterface(new ImageJsBridge(this), "imagelistener");

        commentAdapter = new CommentAdapter(this, R.layout.item_comment, commentList,
                PreferenceUtils.getLong("user_id", -1), this);
        commentAdapter.addHeaderView(header);
        // openComment indexes commentList with pos as given.
        commentAdapter.setOnItemClickListener((adapter, view, pos) -> openComment(pos));
        mRvComment.setAdapter(commentAdapter);
        commentAdapter.setOnLoadMoreListener(this, mRvComment);
        // Retry repeats both requests through loadDetail.
        stateView.setOnRetryClickListener(() -> loadDetail());
        // The same key is unsubscribed in onDestroy; messages arrive in onSocketMessage.
        subscribeSocket(NewsDetailBaseActivity.class.getSimpleName());
    }

    @Override
    public void initData() {
        stateView.showLoading();
        loadDetail();
    }

    private void loadDetail() {
        presenter.loadNewsDetail(itemId);
        // Offset 0 requests the first page; the detail and comments are independent requests.
        presenter.loadComments(itemId, 0);
    }

    @Override
    public void showNewsDetail(NewsDetail newsDetail) {
        stateView.showContent();
        mTvTitle.setText(newsDetail.title);
        mTvSource.setText(newsDetail.source);
        mTvTime.setText(DateUtils.formatRelativeTime(newsDetail.publish_time));
        // The script is appended after the content so it runs once the images are in the page; the
        // article URL as base lets relative paths resolve.
        mWebView.loadDataWithBaseURL(newsDetail.url, newsDetail.content + IMAGE_SCRIPT, "text/html", "utf-8", null);
        isFavorite = newsDetail.isfav;
        mIvCollect.setSelected(isFavorite);
        // Either this or a comment page's total_number can set the count, and whichever arrives
        // last wins.
        updateCommentCount(newsDetail.comment_count);
    }

    private void updateCommentCount(int count) {
        // Once set to 0 or more, onDestroy reports the count back.
        commentCount = count;
        mTvCommentCount.setText(String.valueOf(count));
    }

    @Override
    public void showCommentResponse(CommentResponse response) {
        // Pages are appended, so after clearComments a retry refills from an empty list.
        commentList.addAll(response.comments);
        commentAdapter.notifyDataSetChanged();
        updateCommentCount(response.total_number);
        // If total_number is 45 and pages bring 20, 20 and 5, the list reaches 45 on the third
        // page and loading more stops.
        if (commentList.size() >= response.total_number) {
            commentAdapter.loadMoreEnd();
        } else {
            commentAdapter.loadMoreComplete();
        }
    }

    /**
     * The comment endpoint takes an offset, so the next page starts after the comments shown.
     */
    @Override
    public void onLoadMoreRequested() {
        presenter.loadComments(itemId, commentList.size());
    }

    /** The article failed to load: nothing is shown but the retry view. */
    @Override
    public void clearComments() {
        // Drops comments already shown, so a retry does not append to stale ones.
        commentList.clear();
        commentAdapter.notifyDataSetChanged();
        stateView.showRetry();
    }

    private void clickComment() {
        if (!DialogUtils.checkLogin(this)) {
            return;
        }
        // Focus comes before showing the keyboard; the watcher then swaps the bars.
        et_pub.requestFocus();
        UiUtils.showKeyboard(this, et_pub);
    }

    private void publishComment() {
        String content = et_pub.getText().toString().trim();
        // Text that is empty after trimming sends nothing.
        if (content.isEmpty()) {
            return;
        }
        presenter.submitComment(itemId, content);
        // The input is cleared as soon as the request starts, without waiting for the answer;
        // addComment inserts the comment on success.
        et_pub.setText("");
        UiUtils.hideKeyboard(this, et_pub);
    }

    /** The new comment is the newest, so it goes on top. */
    @Override
    public void addComment(Comment comment) {
        commentList.add(0, comment);
        commentAdapter.notifyDataSetChanged();
        // The first comment sits right after the header views, so scrolling there shows the new
        // one.
        mRvComment.scrollToPosition(commentAdapter.getHeaderLayoutCount());
        updateCommentCount(commentCount + 1);
    }

    /** The delete button is only on the user's own comments; position is the adapter's. */
    @Override
    public void onCommentAction(String commentId, int position) {
        // Converts the adapter position to a list index: with one header, adapter position 3 is
        // commentList index 2.
        DialogUtils.showConfirmDialogById(this, null, R.string.delete_confirm, (dialog, which) ->
                presenter.deleteComment(commentId, position - commentAdapter.getHeaderLayoutCount()));
    }

    /** deleteComment deletes: position is the deleted comment's place in the list. */
    @Override
    public void onCommentDeleted(int position) {
        UiUtils.showToast(getString(R.string.delete_msg));
        // remove(int) removes by index, which is why the position passed is a list index.
        commentList.remove(position);
        commentAdapter.notifyDataSetChanged();
        updateCommentCount(commentCount - 1);
    }

    private void clickCollect() {
        if (!DialogUtils.checkLogin(this)) {
            return;
        }
        // Requests the opposite of the current state; setFavorite updates the icon when the answer
        // comes.
        presenter.toggleFavorite(!isFavorite, itemId);
    }

    @Override
    public void setFavorite(boolean isFavorite) {
        this.isFavorite = isFavorite;
        mIvCollect.setSelected(isFavorite);
        UiUtils.showToast(getString(isFavorite ? R.string.collect_success : R.string.cancel_collect));
    }

    private void openComment(int position) {
        Intent intent = new Intent(this, CommentDetailActivity.class);
        intent.putExtra("comment_detail", commentList.get(position));
        // The list index goes out here, and onSocketMessage treats content1 as a list index in the
        // same way.
        intent.putExtra("comment_position", position);
        intent.putExtra("user_id", PreferenceUtils.getLong("user_id", -1));
        startActivity(intent);
    }

    /** Message 7: CommentDetailActivity's comment (at content1) with its new reply count. */
    @Override
    public void onSocketMessage(MessageSocket socketMessage) {
        if (socketMessage.id == MessageSocket.DETAIL_COMMENT_REPLAYNUM) {
            Comment comment = (Comment) socketMessage.object;
            // content1 is parsed as the list index, and only reply_count is copied from the
            // received comment.
            commentList.get(Integer.parseInt(socketMessage.content1)).reply_count = comment.reply_count;
            commentAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        keyboardWatcher.release();
        unsubscribeSocket(NewsDetailBaseActivity.class.getSimpleName());
        // Reports only when a parent key was given and a count has arrived.
        if (parentFragment != null && commentCount >= 0) {
            ItemInfo itemInfo = new ItemInfo();
            // ItemInfo fields are reused: the channel code as title, list position as type, video
            // progress as timestamp.
            itemInfo.setTitle(channelCode);
            itemInfo.setType(position);
            itemInfo.setCount(commentCount);
            itemInfo.setTimestamp(progress);
            // Posted under the parent's key, so only the subscriber registered with that key
            // receives it.
            RxBus.getDefault().post(parentFragment, new MessageSocket(MessageSocket.DetailCloseEvent, itemInfo));
        }
        super.onDestroy();
    }
}
