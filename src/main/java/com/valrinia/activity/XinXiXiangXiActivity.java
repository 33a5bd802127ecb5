/*
 * Shows one info post with its images, like count and paged comments. onCreate wires the views and
 * calls GetModel; its reply arrives as message 1, which fills the header, starts image downloads
 * through GetImage (message 3 per image) and fetches the first comment page through GetModels
 * (message 5 or 6). Tapping the list footer calls update for further pages (message 4), a
 * submitted comment comes back as message 7 and a like as message 8. Background work runs on
 * AppHelper.threadPool and hands its ApiResult2 to the handler in msg.obj, so all view changes
 * happen on the main thread. onStop releases downloaded bitmaps and onResume downloads them again.
 */
package com.valrinia.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valrinia.R;
import com.valrinia.model.CommentModel;
import com.valrinia.model.ImageItem;
import com.valrinia.model.InfoPost;
import com.shop.service.DataService;
import com.evderen.tools.LwlImageBrowser;
import com.evderen.tools.PhoneCaller;
import com.valrinia.util.AppHelper;
import com.valrinia.util.GifProgressDialog;
import com.valrinia.util.InputDialog;
import com.valrinia.util.UnGListView;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApiResult2;
import unnamed.CommentAdapter;
import unnamed.PageTracker;

public class XinXiXiangXiActivity extends Activity {

    LwlImageBrowser imageBrowser;
    TextView contactView, nameView, dateView, commentCountView, titleView;// 联系人,名字,时间,评论数,标题
    DataService apiService;
    Button callButton, backButton, commentButton, likeButton;
    String infoId;// 信息id
    UnGListView listView;
    InfoPost infoModel;
    /**
     * Every background task keeps its reply in a local and posts it as the message object. The
     * handler reads the reply from the message, not from this field.
     */
    ApiResult2 response;
    /**
     * comments is the list the adapter wraps; GetModels assigns it on a pool thread, while cases 4
     * and 7 add to it; newComments holds only the last page fetched.
     */
    List<CommentModel> comments, newComments;// 评论列表
    CommentAdapter adapter;
    /**
     * page is the next page to request, starting at 1 and advanced only when a page returns rows.
     */
    int commentType, page = 1, pageSize = 20;// 评论类型; 页数,页大小
    View footerView;
    ProgressBar footerProgress;
    /**
     * Written on the pool thread just before the comment request, read by case 7 to show the
     * user's own text.
     */
    String pendingComment;// 提交的评论
    private GifProgressDialog loadingDialog;

    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Null for messages sent with sendEmptyMessage (3, 5 and 6); those cases don't read
            // it.
            ApiResult2 response = (ApiResult2) msg.obj;
            switch (msg.what) {
                case 1:
                    if (response.getRet() == 0) {
                        infoModel = (InfoPost) response.getContents();
                        contactView.setText(infoModel.getDesc());
                        nameView.setText(infoModel.getTitle());
                        dateView.setText("发布时间:" + infoModel.getCreatedate());
                        if(infoModel.getLikecount() > 999)
                            likeButton.setText("999+");
                        else
                            likeButton.setText(infoModel.getLikecount() + "次");

                        if (infoModel.getCmtcount() > 0)
                            commentCountView.setText("评论(" + infoModel.getCmtcount() + ")");
                        else
                            commentCountView.setText("暂无评论");

                        // Both branches call init and GetImage in opposite order: with images the
                        // browser is set up first, otherwise GetImage first swaps in a one-item
                        // list holding a blank ImageItem so init gets a non-empty list.
                        if (infoModel.getImages() != null && infoModel.getImages().size() > 0) {
                            imageBrowser.init(infoModel.getImages(), ImageView.ScaleType.CENTER);
                            GetImage();
                        } else {
                            GetImage();
                            imageBrowser.init(infoModel.getImages(), ImageView.ScaleType.CENTER);
                        }
                        // 获取评论
                        GetModels();
                    } else {
                        AppHelper.MakeToast(XinXiXiangXiActivity.this, response.getMsg());
                        finish();
                    }
                    break;
                case 3:
                    // 通知下载完了图片刷新显示
                    imageBrowser.NotifyDataSetChange();
                    break;
                case 4:
                    if (response.getRet() == 0) {
                        // Example with pageSize 20: a full page of 20 advances page and keeps the
                        // footer; 7 rows are appended and the footer removed; 0 rows show a toast
                        // and remove it.
                        newComments = (List) response.getContents();
                        if (newComments != null && newComments.size() > 0) {
                            page++;
                            // The adapter is still missing when the first fetch found no comments
                            // (case 6 sets none), so it is built here on first use.
                            if (comments == null || adapter == null) {
                                if (comments == null)
                                    comments = new ArrayList<CommentModel>();
                                adapter = new CommentAdapter(XinXiXiangXiActivity.this, comments);
                                listView.setAdapter(adapter);
                            }
                            comments.addAll(newComments);
                            // 刷新
                            adapter.notifyDataSetChanged();
                            if (newComments.size() < pageSize) {
                                // 说明已经没有更多了
                                listView.removeFooterView(footerView);
                            }
                        } else {
                            AppHelper.MakeToast(XinXiXiangXiActivity.this, "没有更多了");
                            listView.removeFooterView(footerView);
                        }
                    } else {
                        AppHelper.MakeToast(XinXiXiangXiActivity.this, response.getMsg());
                    }
                    // The footer spinner is hidden whatever the outcome.
                    footerProgress.setVisibility(View.GONE);
                    break;
                case 5:
                    // GetModels has already stored the first page in comments and advanced page on
                    // the pool thread; this only wraps that list.
                    adapter = new CommentAdapter(XinXiXiangXiActivity.this, comments);
                    listView.setAdapter(adapter);
                    if (comments.size() < pageSize) {
                        listView.removeFooterView(footerView);
                    }
                    break;
                case 6:
                    // No adapter is set here; case 4 or case 7 creates it later.
                    commentCountView.setText("暂无评论");
                    break;
                case 7:// 评论回调
                    if (response.getRet() == 0) {
                        AppHelper.MakeToast(XinXiXiangXiActivity.this, "评论成功");
                        // The count is raised locally rather than reloaded from the server.
                        infoModel.setCmtcount(infoModel.getCmtcount() + 1);
                        // The new entry is built from the cached text and the logged-in user's
                        // data so it appears without reloading the list.
                        CommentModel pingLunModel = new CommentModel();
                        pingLunModel.setContent(pendingComment);
                        pingLunModel.setCreatedate("刚刚");
                        pingLunModel.setName(AppHelper.GetUserInfo(XinXiXiangXiActivity.this).getRealName());
                        pingLunModel.setUserId(AppHelper.GetUserInfo(XinXiXiangXiActivity.this).getUserId());
                        pingLunModel.setUsername(AppHelper.GetUserInfo(XinXiXiangXiActivity.this).getName());
                        if (comments == null || adapter == null) {
                            if (comments == null)
                                comments = new ArrayList<CommentModel>();
                            adapter = new CommentAdapter(XinXiXiangXiActivity.this, comments);
                            listView.setAdapter(adapter);
                            // A short list is the last page, so the footer goes.
                            if (comments.size() < pageSize) {
                                listView.removeFooterView(footerView);
                            }
                        }
                        // 添加自己的评论
                        comments.add(0, pingLunModel);
                        adapter.notifyDataSetChanged();
                        // The own comment is inserted at index 0, so scrolling to 0 brings it into
                        // view.
                        listView.setSelection(0);
                        commentCountView.setText("评论(" + infoModel.getCmtcount() + ")");

                    } else {
                        AppHelper.MakeToast(XinXiXiangXiActivity.this, response.getMsg());
                    }
                    break;
                case 8:// 点赞回调
                    if (response.getRet() == 0) {
                        // The like count is raised locally and the button switches to the selected
                        // drawable.
                        infoModel.setLikecount(infoModel.getLikecount() + 1);
                        AppHelper.MakeToast(XinXiXiangXiActivity.this, "点赞成功");
                        if(infoModel.getLikecount() > 999)
                            likeButton.setText("999+");
                        else
                            likeButton.setText(infoModel.getLikecount() + "次");
                        likeButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.like_selected, 0, 0);
                    } else {
                        AppHelper.MakeToast(XinXiXiangXiActivity.this, response.getMsg());
                    }

                    break;
            }
            // Every message, image refreshes included, closes the loading dialog; the null check
            // makes repeats harmless.
            if (loadingDialog != null) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
            super.handleMessage(msg);
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xinxi_xiangxi);
        apiService = new DataService(this);
        infoId = getIntent().getStringExtra("id");
        contactView = (TextView) findViewById(R.id.textview_gonglue_contact);
        nameView = (TextView) findViewById(R.id.textview_gonglue_mingzi);
        dateView = (TextView) findViewById(R.id.textview_shijian);
        imageBrowser = (LwlImageBrowser) findViewById(R.id.LwlImageBrowser_test);
        callButton = (Button) findViewById(R.id.Button_call);
        callButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // An empty phone string shows a toast instead of starting a call.
                if (infoModel.getPhone().equals("")) {
                    AppHelper.MakeToast(XinXiXiangXiActivity.this, "没有获取到该用户电话，请联系示例商城客服");
                } else {
                    PhoneCaller pc = new PhoneCaller(XinXiXiangXiActivity.this);
                    pc.Call(infoModel.getPhone(), false, "", 2);
                }
            }
        });
        backButton = (Button) findViewById(R.id.Button_top_left);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                XinXiXiangXiActivity.this.finish();
            }
        });

        commentButton = (Button) findViewById(R.id.Button_pinglun);
        commentButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Commenting needs a logged-in user; otherwise the login screen is shown.
                if (AppHelper.CheckLogin(XinXiXiangXiActivity.this)) {// 验证是否登录
                    showCommentInputDialog();
                } else {
                    AppHelper.ShowLogin(XinXiXiangXiActivity.this);
                }
            }

        });

        titleView = (TextView) findViewById(R.id.TextView_top);
        titleView.setText("信息详情");
        // 获取详情
        GetModel();

        // These views are bound after GetModel starts; message 1 can't be handled before onCreate
        // returns on the main thread, so they are ready when it is.
        listView = (UnGListView) findViewById(R.id.ListView_piglun);
        commentType = 2;// 资讯评论
        // A "load more" row: tapping it shows its spinner and fetches the next page via update.
        footerView = View.inflate(this, R.layout.load_more_layout, null);
        footerProgress = (ProgressBar) footerView.findViewById(R.id.ProgressBar_loading);
        footerView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                footerProgress.setVisibility(View.VISIBLE);
                update();
            }

        });
        // The footer is added before any adapter exists; cases 4, 5 and 7 remove it once a short
        // page shows no more remain.
        listView.addFooterView(footerView);
        commentCountView = (TextView) findViewById(R.id.textview_pinglun);
        likeButton = (Button) findViewById(R.id.Button_dianzan);
        likeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (AppHelper.CheckLogin(XinXiXiangXiActivity.this)) {
                    AppHelper.threadPool.submit(new Runnable() {

                        @Override
                        public void run() {
                            ApiResult2 response = apiService.DianZan(AppHelper.getUserID(XinXiXiangXiActivity.this), 2, infoModel.getInfoId());
                            handler.obtainMessage(8, response).sendToTarget();
                        }

                    });
                    // As with the other loaders, the dialog is shown after queuing; message 8
                    // can't be handled until this click handler returns.
                    showLoading("正在操作...");
                } else {
                    AppHelper.ShowLogin(XinXiXiangXiActivity.this);
                }
            }
        });
    }

    public void GetModel() {
        AppHelper.threadPool.execute(new Runnable() {

            @Override
            public void run() {
                ApiResult2 response = apiService.GetXinXiXiangXi(infoId);
                handler.obtainMessage(1, response).sendToTarget();
            }
        });
        showLoading("正在获取数据");
    }

    // 获取评论
    public void GetModels() {
        // Unlike update, this writes comments and page directly on the pool thread and then posts
        // 5 or 6 without the response.
        AppHelper.threadPool.submit(new Runnable() {

            @Override
            public void run() {
                ApiResult2 response = apiService.GetPingLunModel(infoId, commentType, page, pageSize);
                // Null or empty contents both lead to message 6 and leave page unchanged.
                comments = (List) response.getContents();
                if (comments != null && comments.size() > 0) {
                    // Example: the first call asks for page 1 and leaves page at 2, so the first
                    // update requests page 2.
                    page++;// 新次页数自加
                    // 说明有评论
                    handler.sendEmptyMessage(5);
                } else {
                    // 说明没有评论
                    handler.sendEmptyMessage(6);
                }
            }

        });
    }

    // 显示输入评论的对话框
    public void showCommentInputDialog() {
        final InputDialog.Builder builder = new InputDialog.Builder(this);
        builder.setTitle("请输入评论内容");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                final String commentText = builder.GetText();
                // Empty text only shows a toast; the dialog closes in both cases.
                if (!commentText.equals("")) {
                    // 提交评论
                    AppHelper.threadPool.submit(new Runnable() {

                        @Override
                        public void run() {
                            // 缓存住提交的评论,方便用户添加自己的评论
                            pendingComment = commentText;
                            ApiResult2 response = apiService.SubmitPingLun(AppHelper.getUserID(XinXiXiangXiActivity.this), infoId, commentText, commentType);
                            handler.obtainMessage(7, response).sendToTarget();
                        }

                    });
                    showLoading("正在评论...");
                } else {
                    AppHelper.MakeToast(XinXiXiangXiActivity.this, "还没输入评论内容哦");
                }
                dialog.dismiss();
            }

        });

        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    // 分页获取更多评论
    public void update() {
        // Requests the current page; case 4 advances page only when that page had rows, so an
        // empty page is asked for again on the next tap.
        AppHelper.threadPool.submit(new Runnable() {

            @Override
            public void run() {
                ApiResult2 response = apiService.GetPingLunModel(infoId, commentType, page, pageSize);
                handler.obtainMessage(4, response).sendToTarget();
            }
        });
    }

    /**
     * Downloads each image lacking a bitmap whose URL is non-empty, posting message 3 after each
     * so the browser refreshes one image at a time. Items that already hold a bitmap are skipped,
     * so calls from onResume fetch only what onStop cleared.
     */
    public void GetImage() {
        if (infoModel.getImages() != null && infoModel.getImages().size() > 0) {
            AppHelper.threadPool.submit(new Runnable() {

                @Override
                public void run() {
                    for (int i = 0; i < infoModel.getImages().size(); i++) {
                        ImageItem imagemodel = infoModel.getImages().get(i);
                        if (imagemodel.getBitmap() == null) {
                            // 下载图片并赋值给对应的 model，每下载完一张刷新显示控件。
                            if (!imagemodel.getImageUrl().equals("")) {
                                imagemodel.setBitmap(apiService.GetBitmapByUri_XQ(imagemodel.getImageUrl(), 1000,
                                        "glxq"));
                                handler.sendEmptyMessage(3);
                            }
                        }
                    }
                }
            });
        } else {
            // With no images, a one-item list with a blank ImageItem is installed and the method
            // recurses; the list is now non-empty, so the second pass takes the first branch and
            // the recursion ends.
            List<ImageItem> models = new ArrayList<ImageItem>();
            models.add(new ImageItem());
            infoModel.setImages(models);
            GetImage();
        }
    }

    private void showLoading(String content) {
        loadingDialog = GifProgressDialog.createDialog(this);
        loadingDialog.show();
    }

    @Override
    protected void onStop() {
        // 清理掉下载了的图片,避免因图片过大占内存
        if (infoModel != null) {
            // Each image's cache entry is cleared by URL and its bitmap set to null, so GetImage
            // in onResume downloads it again.
            if (infoModel.getImages() != null && infoModel.getImages().size() > 0) {
                for (int i = 0; i < infoModel.getImages().size(); i++) {
                    // 通过imageurl清除图片缓存
                    apiService.ClearBitmap_XQ(infoModel.getImages().get(i).getImageUrl(), "glxq");
                    infoModel.getImages().get(i).setBitmap(null);
                }
            }
        }
        super.onStop();
    }

    @Override
    protected void onResume() {
        // On the first resume the detail has usually not arrived, so infoModel is null and nothing
        // is downloaded; message 1 starts the downloads then.
        if (infoModel != null) {
            if (infoModel.getImages() != null && infoModel.getImages().size() > 0) {
                GetImage();
            }
        }
        PageTracker.onResume(this);
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        data.getIntExtra("pinglunshu", 0);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onPause() {
        super.onPause();
        PageTracker.onPause(this);
    }

}
