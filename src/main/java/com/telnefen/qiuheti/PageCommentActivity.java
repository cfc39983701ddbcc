/*
 * Shows the comments on one post in a paging XListView, with the post's two images above and below
 * the list and an input box for adding a comment. commentConn and addCommentConn send POST
 * requests through Service with this activity as listener. The listener callbacks wrap each reply
 * in a Message for mHandler, which updates the list and paging state. The shared fields isConn,
 * isReflush, curPage and totalCount link the pull listener, the requests and the handler. The
 * images are taken either from byte arrays in the intent or from URLs loaded asynchronously.
 */
package com.telnefen.qiuheti;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.adapter.PageCommentAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.telnefen.bean.MainHomePageBean;
import com.telnefen.bean.PageCommentBean;
import com.telnefen.mylistview.XListView;
import com.telnefen.qiuheti.conn.ServiceListener;
import com.telnefen.qiuheti.service.Service;
import com.telnefen.util.Contanst;
import com.telnefen.util.ImageTool;
import com.telnefen.util.Tools;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/***
 * 帖子评论列表
 * 
 */
public class PageCommentActivity extends BaseActivity implements ServiceListener{

    PageCommentAdapter adapter;
    XListView commentListView;
    EditText pageEdit;
    TextView pageShut;
    /**
     * Starts with room for 10 entries. On refresh it is replaced by the returned list; otherwise
     * each new page is appended to it.
     */
    ArrayList<PageCommentBean> pagecommentList = new ArrayList<PageCommentBean>(10);
    ImageView pageImageUp, pageImageDown, pageCommentBack;
    /**
     * patid identifies the post and is sent with both the comment-list request and the add-comment
     * request.
     */
    String patid, upImageUrl, downImageUrl;
    Bitmap upImage, downImage, upBitmap, downBitmap;
    /**
     * curPage starts at 0, the int default. The first reply takes the append branch and raises it
     * to 1, and each later appended page adds one.
     */
    int totalCount, curPage, aAngle, bAngle;
    /**
     * isConn is true while a request is outstanding and blocks new pulls. isReflush makes the next
     * successful list reply replace the list instead of appending to it.
     */
    boolean isConn, isReflush;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pagecomment_activity);

        // 缺省配置
        options = new DisplayImageOptions.Builder().cacheInMemory(true)
                .cacheOnDisk(true).showImageOnFail(null)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED).build();

        initView();
        // Loads page 1 with isReflush still false, so the reply is appended to the empty list and
        // curPage goes from 0 to 1.
        commentConn(1);
    }

    private void initView() {

        pageCommentBack = (ImageView) findViewById(R.id.pageCommentBack);
        pageCommentBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                PageCommentActivity.this.finish();
            }
        });

        adapter = new PageCommentAdapter(this);
        commentListView = (XListView) findViewById(R.id.commentListView);
        commentListView.setXListViewListener(listener);
        commentListView.setAdapter(adapter);
        commentListView.setIsShow(true);
        // Only the pull-up load-more gesture is enabled; the footer is shown until the first reply
        // decides whether more pages exist.
        commentListView.setPullLoadEnable(true);
        commentListView.setPullRefreshEnable(false);// 关闭下拉刷新

        pageEdit = (EditText) findViewById(R.id.pageEdit);
        pageShut = (TextView) findViewById(R.id.pageShut);
        pageShut.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                String Context = pageEdit.getText().toString();
                // Empty text only shows a toast and sends no request.
                if (Context != null && Context.length() > 0) {
                    addCommentConn(Context);
                    // Blocks pulls until the add-comment reply arrives; that reply then reloads
                    // page 1.
                    isConn = true;
                    QHTApplication.getInstance().closeKeybord(pageEdit,
                            PageCommentActivity.this);
                } else {
                    Toast.makeText(PageCommentActivity.this, "评论内容不能为空",
                            Toast.LENGTH_SHORT).show();
                }
            }
        });

        pageImageUp = (ImageView) findViewById(R.id.pageImageUp);
        pageImageDown = (ImageView) findViewById(R.id.pageImageDown);
        // Both images are squares of ScreenWidth. With a height of 1920, a status bar of 60 and a
        // width of 720, the margin is 1860 / 2 - 720 = 210. Measured from the top of its parent,
        // the upper image therefore ends at 930, the middle of the 1860 px below the status bar.
        // The lower image gets the same margin at its bottom. If the width is more than half of
        // that height, the margin becomes negative.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ScreenWidth, ScreenWidth);
        layoutParams.setMargins(0, (ScreenHeight - getStatusBarHeight()) / 2
                - ScreenWidth, 0, 0);
        pageImageUp.setLayoutParams(layoutParams);
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(
                ScreenWidth, ScreenWidth);
        layoutParams1.setMargins(0, 0, 0, (ScreenHeight - getStatusBarHeight())
                / 2 - ScreenWidth);
        pageImageDown.setLayoutParams(layoutParams1);

        // When an extra is missing, the angles fall back to 0.
        patid = getIntent().getStringExtra("patid");
        aAngle = getIntent().getIntExtra("aAngle", 0);
        bAngle = getIntent().getIntExtra("bAngle", 0);

        // When the caller passed encoded image bytes, they are decoded directly without any
        // network load. Only the URL path rotates the image by aAngle.
        byte[] upDis = getIntent().getByteArrayExtra("upImage");
        if (upDis == null) {
            upImageUrl = getIntent().getStringExtra("upImageUrl");
            // The load is asynchronous. Only a completed load changes the view; when the load
            // fails or is cancelled, the image stays empty.
            imageLoader.loadImage(upImageUrl, new ImageLoadingListener() {

                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }

                @Override
                public void onLoadingFailed(String imageUri, View view,
                        FailReason failReason) {

                }

                @Override
                public void onLoadingComplete(String imageUri, View view,
                        Bitmap loadedImage) {
                    pageImageUp
                            .setImageBitmap(ImageTool.rotateBitMap(
                                    loadedImage, aAngle));

                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                }
            });

        } else {
            // decodeByteArray returns null for bytes it cannot decode, and setImageBitmap(null)
            // then leaves the view blank.
            upBitmap = BitmapFactory.decodeByteArray(upDis, 0, upDis.length);
            pageImageUp.setImageBitmap(upBitmap);
        }

        byte[] downDis = getIntent().getByteArrayExtra("downImage");
        if (downDis == null) {
            downImageUrl = getIntent().getStringExtra("downImageUrl");
            Log.i("aaa", "downImageUrl ========= " + downImageUrl);
            imageLoader.loadImage(downImageUrl, new ImageLoadingListener() {

                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }

                @Override
                public void onLoadingFailed(String imageUri, View view,
                        FailReason failReason) {

                }

                @Override
                public void onLoadingComplete(String imageUri, View view,
                        Bitmap loadedImage) {
                    // The lower image is rotated by bAngle, independently of the upper image's
                    // aAngle.
                    pageImageDown.setImageBitmap(ImageTool.rotateBitMap(
                            loadedImage, bAngle));

                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                }
            });

        } else {
            downBitmap = BitmapFactory.decodeByteArray(downDis, 0,
                    downDis.length);
            pageImageDown.setImageBitmap(downBitmap);
        }
    }

    /**
     * 停止下拉刷新和上拉家在更多
     */
    private void onLoad() {
        // Besides stopping the footer and header animations, this clears both flags, which ends
        // the pending state after any reply.
        commentListView.stopRefresh();
        commentListView.stopLoadMore();
        isConn = false;
        isReflush = false;
    }

    XListView.IXListViewListener listener = new XListView.IXListViewListener() {

        @Override
        public void onRefresh() {
            // Ignored while a request is pending, so overlapping pulls never send two requests.
            if (!isConn) {
                commentConn(curPage);
                isReflush = true;
                isConn = true;
            }

        }

        @Override
        public void onLoadMore() {
            if (!isConn) {
                isReflush = false;
                // Example with pageCount 10: at curPage 2, a totalCount of 20 gives 20 >= 20, so a
                // toast is shown and nothing is sent. A totalCount of 25 requests page 3 instead.
                if (curPage * pageCount >= totalCount) {
                    Toast.makeText(PageCommentActivity.this, "亲，没有更多信息了",
                            Toast.LENGTH_SHORT).show();
                    onLoad();
                } else {
                    commentConn(curPage + 1);
                    isConn = true;
                }

            }
        }

    };

    /**
     * Page size, sent as pageLimit and used in the paging checks in onLoadMore and in the handler.
     */
    int pageCount = 10;

    /**
     * 获取评论接口
     * 
     * @param currentPage
     */
    private void commentConn(int currentPage) {

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        try {
            params.add(new BasicNameValuePair("token", Contanst.userTokan));
            params.add(new BasicNameValuePair("patid", patid));
            params.add(new BasicNameValuePair("currentPage", currentPage + ""));
            params.add(new BasicNameValuePair("pageLimit", pageCount + ""));
        } catch (Exception e) {

        }
        // The reply does not come back as a return value. It arrives later through
        // getJOSNdataSuccess or getJOSNdataFail, and the handler reads the connType from them.
        Service.getService("SSOVersion/pageComment", null, null, this).addList(
                params).request("POST");

    }
    
    
    /**
     * 添加评论接口
     * @param Context
     */
    private void addCommentConn(String Context){
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        try {
            params.add(new BasicNameValuePair("token", Contanst.userTokan));
            // The comment text is sent under the key "context", and the post id under "aboutPats".
            params.add(new BasicNameValuePair("context", Context));
            params.add(new BasicNameValuePair("aboutPats", patid));
        } catch (Exception e) {

        }
        Service.getService("version3/addCommecnt", null, null, this).addList(
                params).request("POST");
    }
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            // Every reply, success or failure, closes the progress dialog if it is showing.
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
            MainHomePageBean<PageCommentBean> bean;
            switch (msg.what) {
                case 0:
                    if (msg.arg1 == Contanst.PAGECOMMENT){
                        // Refresh branch: curPage goes back to 1 and the list is swapped for the
                        // returned one, with totalCount updated from the reply.
                        if (isReflush) {
                            curPage = 1;
                            pagecommentList.clear();

                            bean = (MainHomePageBean<PageCommentBean>) msg.obj;
                            totalCount = bean.getCount();
                            pagecommentList = bean.getListData();

                            adapter.setList(pagecommentList);
                            adapter.setList(pagecommentList);
                            commentListView.setPullLoadEnable(true);
                            adapter.notifyDataSetChanged();

                        } else {
                            // Append branch: curPage is incremented before the data is read, so it
                            // counts the pages received. Entries are appended without any check
                            // for duplicates.
                            curPage++;
                            bean = (MainHomePageBean<PageCommentBean>) msg.obj;
                            totalCount = bean.getCount();
                            pagecommentList.addAll(bean.getListData());

                            adapter.setList(pagecommentList);
                            // 通知数据改变adapter
                            adapter.notifyDataSetChanged();
                        }

                        onLoad();// 停止加载更多
                        // The footer shows only while more pages remain. Example with pageCount
                        // 10: curPage 1 with totalCount 15 shows it, totalCount 10 hides it.
                        if (totalCount > pageCount && curPage * pageCount < totalCount) {
                            commentListView.setIsShow(true);
                        } else {
                            commentListView.setIsShow(false);
                        }
                        
                    }else if (msg.arg1 == Contanst.ADDCOMMENT) {
                        // After posting, the input is cleared and page 1 is reloaded so the new
                        // comment appears in the replaced list; no pull starts before it arrives.
                        pageEdit.setText("");
                        isReflush = true;
                        commentConn(1);
                        isConn = true;
                    }
                    break;
                case 1:
                    // For failures, msg.obj holds the error text set in getJOSNdataFail.
                    String message = (String) msg.obj;
                    Tools.getLog(0, "aaa", "message = " + message);
                    Toast.makeText(PageCommentActivity.this, message,
                            Toast.LENGTH_LONG).show();
                    // Any failed request stops the footer's loading and frees isConn so the
                    // next pull can try again.
                    onLoad();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void getJOSNdataSuccess(Object bean, String sccmsg, int connType) {
        Tools.getLog(0, "aaa", "getJOSNdataSuccessgetJOSNdataSuccess");
        // Packs the reply for the handler: what 0 marks success, obj carries the bean, and arg1
        // carries connType so the handler can tell a list reply from an add-comment reply.
        Message msg = new Message();
        msg.what = 0;
        msg.obj = bean;
        msg.arg1 = connType;
        mHandler.sendMessage(msg);
    }

    @Override
    public void getJOSNdataFail(String errcode, String errmsg, int connType) {
        // what 1 sends the handler down the failure path with the error message as obj.
        Message msg = new Message();
        msg.what = 1;
        msg.obj = errmsg;
        msg.arg1 = connType;
        mHandler.sendMessage(msg);
    }

}
