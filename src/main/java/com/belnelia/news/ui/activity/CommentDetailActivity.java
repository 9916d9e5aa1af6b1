/*
 * Shows one comment and its replies. The root comment from the intent sits at index 0 of
 * commentList, replies loaded page by page by CommentPresenter are appended after it, and replies
 * the user publishes are inserted at index 1. The presenter calls back through showComments,
 * showComment and onCommentDeleted; each of these edits commentList, notifies the adapter and
 * keeps replyCount and the title in step. KeyboardWatcher swaps the hint bar and the publish bar
 * as the keyboard opens and closes. On destroy the root comment, with its updated reply_count and
 * its list position, is posted on RxBus to NewsDetailBaseActivity.
 */
package com.belnelia.news.ui.activity;

import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.valnovia.library.recyclerviewadapter.base.BaseQuickAdapter;
import com.valnovia.library.stateview.StateView;
import com.belnelia.news.R;
import com.belnelia.news.app.base.RxBus;
import com.belnelia.news.app.base.MessageSocket;
import com.belnelia.news.presenter.CommentPresenter;
import com.belnelia.news.util.DialogUtils;
import com.belnelia.news.util.ListUtils;
import com.belnelia.news.util.UiUtils;
import com.belnelia.news.listener.KeyboardWatcher;
import com.belnelia.news.model.entity.Comment;
import com.belnelia.news.ui.adapter.CommentDetailAdapter;
import com.belnelia.news.view.CommentView;
import com.belnelia.ui.powerfulrecyclerview.PowerfulRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class CommentDetailActivity extends TitleBarActivity<CommentPresenter> implements CommentView,
        BaseQuickAdapter.RequestLoadMoreListener {

    @Bind(R.id.bt_publish)
    TextView bt_publish;
    /**
     * Root comment read from the intent. Its item_id keys every page load and reply request, and
     * its reply_count is rewritten whenever a reply is added or deleted here.
     */
    private Comment comment;
    private CommentDetailAdapter adapter;
    @Bind(R.id.rv_comment)
    PowerfulRecyclerView mRvComment;
    @Bind(R.id.tv_comment_count)
    TextView mTvCommentCount;
    TextView commentHint;
    protected StateView contentStateView;
    @Bind(R.id.ll_publish1)
    LinearLayout show_publish_ll;
    @Bind(R.id.ll_publish)
    LinearLayout publish_ll;
    @Bind(R.id.et_pub)
    EditText et_pub;
    @Bind(R.id.fl_content)
    FrameLayout mFlContent;
    /**
     * Set only by setPublishVisible. onItemClicked reads it so that a row tap opens the keyboard
     * only while the input bar is hidden.
     */
    private boolean isPublishing = false;
    private long userId;
    /**
     * Next page index for loadCommentPage. It starts at 0 and goes up by one only for a non-empty
     * page in showComments, so onLoadMoreRequested ignores the adapter until a first page with
     * items has arrived.
     */
    private int page;
    /**
     * Reply total shown in the title. It is taken from showComments when the server value is
     * positive, then moved by one for each reply published or deleted here.
     */
    private int replyCount = 0;
    /**
     * Position of the root comment in the calling screen's list, or -1 if the extra is absent. It
     * is only sent back in the RxBus message from onDestroy.
     */
    private int commentPosition;
    private KeyboardWatcher keyboardWatcher;
    /**
     * Data list shared with the adapter. The root comment is added first in initViews, so adapter
     * positions and list indices are the same.
     */
    private List<Comment> commentList = new ArrayList<>();

    private void onItemClicked(BaseQuickAdapter adapter, View view, int position) {
        if (!isPublishing) {
            UiUtils.showKeyboard(this, et_pub);
        }
    }

    /**
     * Only the delete button reacts. On confirmation the adapter position goes to
     * onDeleteConfirmed and is used directly as an index into commentList.
     */
    private void onItemChildClicked(BaseQuickAdapter adapter, View view, int position) {
        if (view.getId() == R.id.tv_btn_del) {
            DialogUtils.showConfirmDialogById(this, null, R.string.delete_confirm,
                    (dialog, which) -> onDeleteConfirmed(position, dialog, which));
        }
    }

    private void onCommentHintClicked(View v) {
        clickComment();
    }

    private void onPublishClicked(View v) {
        publishComment();
    }

    /**
     * Callback from KeyboardWatcher. Keyboard shown replaces the hint bar with the input bar;
     * keyboard hidden swaps them back. keyboardHeight is not used.
     */
    private void setPublishVisible(boolean visible, int keyboardHeight) {
        if (visible) {
            show_publish_ll.setVisibility(View.GONE);
            publish_ll.setVisibility(View.VISIBLE);
            isPublishing = true;
        } else {
            show_publish_ll.setVisibility(View.VISIBLE);
            publish_ll.setVisibility(View.GONE);
            isPublishing = false;
        }
    }

    private void onBackClicked(View v) {
        finish();
    }

    /**
     * The presenter passes the same position back to onCommentDeleted, so the row removed is the
     * one confirmed.
     */
    private void onDeleteConfirmed(int position, DialogInterface dialog, int which) {
        presenter.deleteComment(commentList.get(position).item_id, position);
    }

    private void setCommentCountTitle(int count) {
        // A count of 0 gives the plain title; any other count is formatted into
        // comment_detail_title, for example 3 fills in 3.
        String title = count == 0 ? getString(R.string.detail_comment_title) : getString(R.string
                .comment_detail_title, count);
        this.title.setText(title);
    }

    private void findViews() {
        // Assigns the views by id directly. setupContent reads mTvCommentCount, so this has to run
        // before it.
        mTvCommentCount = (TextView) findViewById(R.id.tv_comment_count);
        mRvComment = (PowerfulRecyclerView) findViewById(R.id.rv_comment);
        show_publish_ll = (LinearLayout) findViewById(R.id.ll_publish1);
        publish_ll = (LinearLayout) findViewById(R.id.ll_publish);
        et_pub = (EditText) findViewById(R.id.et_pub);
        bt_publish = (TextView) findViewById(R.id.bt_publish);
        commentHint = (TextView) findViewById(R.id.commentHint);
    }

    @Override
    public void onLoadMoreRequested() {
        if (page == 0) return;
        presenter.loadCommentPage(comment.item_id, page);
    }

    @Override
    public void showComment(Comment comment) {
        // 显示评论
        if (comment != null) {
            // Index 1 places the new reply directly under the root comment, above earlier replies.
            commentList.add(1, comment);
            adapter.notifyItemInserted(1);
            setCommentCountTitle(++replyCount);
        }
        // Runs even when comment is null, so the root comment's reply_count is refreshed from
        // replyCount either way.
        this.comment.reply_count = replyCount;
    }

    @Override
    public void backPress(View v) {

        super.backPress(v);

    }

    /**
     * 评论
     */
    @OnClick(R.id.commentHint)
    public void clickComment() {

        // When the user is not logged in, checkLogin handles it and the keyboard is not opened.
        if(!DialogUtils.checkLogin(CommentDetailActivity.this)) {

            return;

        }

        // The field is made focusable and focused before showKeyboard, so the keyboard opens onto
        // it.
        et_pub.setFocusable(true);
        et_pub.setFocusableInTouchMode(true);
        et_pub.requestFocus();
        UiUtils.showKeyboard(this, et_pub);
    }

    @Override
    public void initViews() {
        comment = (Comment) getIntent().getSerializableExtra("comment_detail");
        commentPosition = getIntent().getIntExtra("comment_position", -1);
        userId = getIntent().getLongExtra("user_id", -1);
        // contentStateView is created in setupContent, which therefore has to run before this.
        contentStateView.showLoading();

        // page is still 0 here, so this requests the first page of replies.
        presenter.loadCommentPage(comment.item_id, page);
        // Added before any reply so the root comment holds index 0.
        commentList.add(comment);
        adapter = new CommentDetailAdapter(this, commentList, userId);
        mRvComment.setAdapter(adapter);
        // The adapter calls onLoadMoreRequested when the list is scrolled to its end.
        adapter.setOnLoadMoreListener(this, mRvComment);
        adapter.setOnItemClickListener((quickAdapter, view, position) -> CommentDetailActivity.this.onItemClicked
                (quickAdapter, view, position));
        adapter.setOnItemChildClickListener((quickAdapter, view, position) -> CommentDetailActivity.this.onItemChildClicked
                (quickAdapter, view, position));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On each press down outside the publish bar, the keyboard is hidden. KeyboardWatcher then
        // reports it closed, and setPublishVisible brings back the hint bar. The event is still
        // passed on, so the tap itself is handled.
        if (ev.getAction() == MotionEvent.ACTION_DOWN && UiUtils.isTouchOutside(getCurrentFocus(), ev, publish_ll)) {
            UiUtils.hideKeyboard(this, et_pub);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onCommentDeleted(int position) {
        Toast.makeText(this, R.string.delete_msg, Toast.LENGTH_SHORT).show();
        // Removing shifts later rows up by one; notifyItemRemoved keeps the adapter in step
        // without a full refresh.
        commentList.remove(position);
        adapter.notifyItemRemoved(position);
        setCommentCountTitle(--replyCount);
        comment.reply_count = replyCount;
    }

    @Override
    public void initData() {


        commentHint.setOnClickListener((v) -> onCommentHintClicked(v));
        bt_publish.setOnClickListener((v) -> onPublishClicked(v));
        // Created only once, so running initData again does not register a second watcher. It is
        // released in onDestroy.
        if (keyboardWatcher == null) {
            keyboardWatcher = new KeyboardWatcher(this);
            keyboardWatcher.setOnKeyboardChangeListener((visible, keyboardHeight) -> setPublishVisible(visible, keyboardHeight));
        }
        backIv.setOnClickListener((v) -> onBackClicked(v));
        et_pub.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence text, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {

                // Publish is red and enabled only while the field holds text. Empty text switches
                // it to red_color1 and disables it.
                if (text != null && text.length() > 0) {

                    bt_publish.setTextColor(UiUtils.getColor(R.color.red_color));
                    bt_publish.setEnabled(true);

                } else {

                    bt_publish.setTextColor(UiUtils.getColor(R.color.red_color1));
                    bt_publish.setEnabled(false);

                }

            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    @Override
    public void initListeners() {
        // Views are looked up before the base setup runs.
        findViews();
        super.initListeners();
    }

    @Override
    public void showComments(List<Comment> commentList, int replyCount) {
        // The first result replaces the skeleton screen with the list; later pages leave the state
        // view alone.
        if (contentStateView.isShowingLoading()) contentStateView.showContent();
        // A server count of 0 keeps the local count and title as they are.
        if (replyCount > 0) {
            this.replyCount = replyCount;
            setCommentCountTitle(replyCount);
        }
        // An empty or null page ends loading and does not advance page.
        if (ListUtils.isListEmpty(commentList)) {
            adapter.loadMoreEnd();
            return;
        }

        Log.d("onDetailSuccess",commentList.toString());

        this.commentList.addAll(commentList);
        page++;
        adapter.notifyDataSetChanged();
        // commentList also holds the root, so every reply is loaded once size reaches replyCount +
        // 1. For example, with 25 replies, 26 entries end load-more while 20 keep it open. A count
        // of 0 ends it after any non-empty page.
        if (this.commentList.size() >= replyCount + 1) {
            adapter.loadMoreEnd();
        } else {
            adapter.loadMoreComplete();
        }
    }

    @Override
    protected void onDestroy() {
        if (keyboardWatcher != null) {
            keyboardWatcher.release();
            keyboardWatcher = null;
        }
        // Posted to the key NewsDetailBaseActivity's simple name with commentPosition as a string
        // and the root comment carrying its final reply_count.
        RxBus.getDefault().post(NewsDetailBaseActivity.class.getSimpleName(), new MessageSocket(MessageSocket.DETAIL_COMMENT_REPLAYNUM,
                String.valueOf(commentPosition), null, comment));
        super.onDestroy();
    }

    @OnClick(R.id.bt_publish)
    public void publishComment() {
        // The text is sent as is. The field is cleared and the keyboard hidden at once, without
        // waiting for the result. The new reply appears later through showComment.
        String content = et_pub.getText().toString();
        presenter.replyComment(comment.item_id, content);
        et_pub.setText("");
        UiUtils.hideKeyboard(this, et_pub);
    }

    @Override
    protected int getTitleResId() {
        // Sets the title text itself and returns 0.
        title.setText(getString(R.string.detail_comment_title));
        return 0;
    }

    @Override
    protected void setupContent() {
        mFlContent = (FrameLayout) findViewById(R.id.fl_content);
        // The state view wraps fl_content, with the skeleton layout as the loading view and the
        // error layout as the retry view. The count, like and share views in the bar are then
        // hidden.
        contentStateView = StateView.inject(mFlContent);
        contentStateView.setLoadingResource(R.layout.comment_skeleton_screen);
        contentStateView.setRetryResource(R.layout.layout_comment_error);
        mTvCommentCount.setVisibility(View.GONE);
        findViewById(R.id.tv_like).setVisibility(View.GONE);
        findViewById(R.id.iv_share).setVisibility(View.GONE);
    }

    @Override
    protected CommentPresenter createPresenter() {

        return new CommentPresenter(this);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_comment_detail;
    }
}
