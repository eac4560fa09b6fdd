/*
 * Shows a full-screen popup over a blurred screenshot of the current activity, listing contacts
 * that can be tapped to send the current task to that contact. Builder collects the options,
 * contacts and task; build creates a BlurPopWin whose constructor inflates the layout, fills the
 * list, captures and blurs the screen, and stores itself back into builder.blurPopWin. show and
 * dismiss both act through that builder reference. Tapping a contact enqueues a network request;
 * on success the popup closes, the activity pops back to MainFragment and a MessageEvent is posted
 * on the EventBus.
 */
package opg.hongkouandroidapp.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.CardView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.apkfuns.logutils.LogUtils;

import java.util.List;
import java.util.Objects;

import net.idik.lib.slimadapter.SlimAdapter;
import net.idik.lib.slimadapter.SlimInjector;
import net.idik.lib.slimadapter.viewinjector.IViewInjector;

import opg.hongkouandroidapp.basic.BaseSupportActivity;
import opg.hongkouandroidapp.basic.Uris;
import opg.hongkouandroidapp.bean.MessageEvent;
import opg.hongkouandroidapp.bean.handlebeans.ContactsBean;
import opg.hongkouandroidapp.bean.handlebeans.HandleInfoBean;
import opg.hongkouandroidapp.http.RetrofitClient;
import opg.hongkouandroidapp.http.service.MainService;
import opg.hongkouandroidapp.utilslibrary.util.SPUtils;
import opg.hongkouandroidapp.view.tools.FastBlur;
import opg.hongkouandroidapp.widget.fragment.MainFragment;
import opg.putuoandroidapp.specify.R;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 模糊的PopWindow
 */
public class BlurPopWin {
    private RelativeLayout rootLayout;
    private CardView cardView;
    private TextView titleView;
    private TextView contentView;
    private ImageView closeImage;
    private PopupWindow popupWindow;
    private int blurRadius;
    /**
     * Y of the last ACTION_DOWN in rootLayout coordinates, kept between events and read on
     * ACTION_UP to decide whether the touch was outside the card.
     */
    private float touchY;
    /**
     * Blurred screenshot used as the root background, filled in initPopup.
     */
    private Bitmap blurredBitmap;
    private RecyclerView recyclerView;
    private SlimAdapter adapter;
    private Builder builder;
    private List<ContactsBean> contacts;
    HandleInfoBean handleInfo;

    public BlurPopWin(Builder builder,List<ContactsBean> contacts, HandleInfoBean handleInfoBean) {
        this.builder = builder;
        // contacts and handleInfo must be assigned before initPopup, because setupRecyclerView
        // reads contacts and the row click reads handleInfo.
        this.contacts = contacts;
        this.handleInfo = handleInfoBean;
        // initPopup returns this; show and dismiss both go through builder.blurPopWin, so they
        // rely on this assignment.
        this.builder.blurPopWin = initPopup(builder);
    }

    /**
     * popup初始化
     */
    private BlurPopWin initPopup(final Builder builder) {
        // Fails fast with a NullPointerException carrying this message instead of failing later
        // inside the inflate call.
        Objects.requireNonNull(builder, "---> BlurPopWin ---> initBlurPopWin --->builder=null");

        View view = builder.activity.getLayoutInflater().inflate(R.layout.pop_layout,null,false);

        // MATCH_PARENT on both axes lets the blurred background cover the whole window; focusable
        // true lets the popup take touches and the back key.
        popupWindow =  new PopupWindow(view,WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.MATCH_PARENT,true);

        cardView = view.findViewById(R.id.pop_layout);
        rootLayout = view.findViewById(R.id.pop_root_layout);
        titleView = view.findViewById(R.id.title);
        contentView = view.findViewById(R.id.content);
        closeImage = view.findViewById(R.id.close);
        recyclerView = view.findViewById(R.id.recyler_view);
        // Needs only recyclerView and builder.activity, so it can run before the text and size
        // options are applied.
        setupRecyclerView(builder);

        // A null title or content keeps the text from the layout; a size of 0 likewise keeps the
        // layout's text size.
        if (builder.title != null) {
            titleView.setText(builder.title);
        }

        if (builder.content != null) {
            contentView.setText(builder.content);
        }

        //模糊半径
        blurRadius = builder.blurRadius != 0 ? builder.blurRadius : 5;

        if (builder.titleSize != 0) {
            titleView.setTextSize(builder.titleSize);
        }

        if (builder.contentSize != 0) {
            contentView.setTextSize(builder.contentSize);
        }

        //处理能否点击关闭按钮
        if (builder.closeable) {
            // The close icon shows and dismisses only when closeable is set; the Builder defaults
            // it to false.
            closeImage.setVisibility(View.VISIBLE);
            closeImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });
        } else {
            // INVISIBLE rather than GONE, so the icon keeps its space in the layout.
            closeImage.setClickable(false);
            closeImage.setVisibility(View.INVISIBLE);
        }

        //  部局文件Params
        RelativeLayout.LayoutParams cardParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        //  设置属性
        cardParams.addRule(builder.gravity.equals("CENTER") ? RelativeLayout.CENTER_VERTICAL : RelativeLayout.ALIGN_PARENT_BOTTOM,RelativeLayout.TRUE);
        //  重设LayoutParams
        cardView.setLayoutParams(cardParams);


        //  Capture the screenshot with the blur effect.
        if (blurredBitmap == null) {
            // blurRadius was set above from the builder, with 0 meaning 5 (setBlurRadius(12) gives
            // 12, no call gives 5); it must be set before this call because
            // captureBlurredBackground reads it.
            blurredBitmap = captureBlurredBackground();
        }

        // The root spans the whole window, so the card sits over a blurred copy of the screen it
        // covers.
        rootLayout.setBackground(new BitmapDrawable(blurredBitmap));

        //  设置touch事件
        rootLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {

                    case MotionEvent.ACTION_DOWN:
                        touchY = motionEvent.getY();
                        break;

                    case MotionEvent.ACTION_UP:

                        // The decision uses the DOWN position, not the UP one. With CENTER the
                        // card is centered vertically, so both sides count as outside: card top
                        // 600 and bottom 1200 means touchY 500 or 1300 dismisses, 800 does not.
                        // With BOTTOM the card is at the bottom edge, so only a touch above its
                        // top dismisses.
                        if (builder.dismissOnTouchOutside) { // Dismiss the popup if touch outside the contents
                            if (builder.gravity.equals("CENTER")) {
                                if (touchY < cardView.getTop() || touchY > cardView.getBottom())
                                popupWindow.dismiss();
                            } else if (builder.gravity.equals("BOTTOM")) {
                                if (touchY < cardView.getTop()) popupWindow.dismiss();
                            }
                        }
                        break;

                    default:
                        break;
                }

                // Returning true consumes every event, which is what makes the root receive the
                // ACTION_UP that follows its ACTION_DOWN.
                return true;
            }

        });

        cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback is optional; with none, card clicks do nothing.
                if (builder.callback != null) {
                    builder.callback.onCardClick(BlurPopWin.this);
                }
            }
        });

        return this;
    }

    /**
     * 初始化联系人列表,点击条目时提交所选联系人
     */
    private void setupRecyclerView(Builder builder){
        recyclerView.setLayoutManager(new LinearLayoutManager(builder.activity));
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setNestedScrollingEnabled(false);
        //  Slim适配器,直接设置数据,不用notifyDataSet
        adapter = SlimAdapter.create()
                .register(R.layout.pop_item, new SlimInjector<ContactsBean>() {
                    @Override
                    public void onInject(final ContactsBean bean, IViewInjector injector) {
                        // bean is captured per row, so each row's click sends that row's contact.
                        LinearLayout layout = (LinearLayout) injector.findViewById(R.id.root_layout_pop);
                        TextView textView = (TextView) injector.findViewById(R.id.item_text);
                        if(bean != null){
                            textView.setText(bean.getRealName());
                        }
                        layout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The sender id is read from SPUtils under the key userId; the
                                // request carries the sender id, the chosen contact's user id and
                                // the task id, posted to the sentContact url.
                                int userId = SPUtils.getInstance().getInt("userId");
                                LogUtils.d("--> handleInfoBean.getTaskId() "+ handleInfo.getTaskId());
                                RetrofitClient.getInstance().create(MainService.class)
                                        .sentContact(Uris.getInstance().sentContact(),userId,bean.getUserId(),handleInfo.getTaskId())
                                        .enqueue(new Callback<ContactsBean>() {
                                            @Override
                                            public void onResponse(Call<ContactsBean> call, Response<ContactsBean> response) {
                                                // An HTTP error status is a failure: the popup stays
                                                // open for another try.
                                                if (!response.isSuccessful()) {
                                                    Toast.makeText(builder.activity,"处理失败",Toast.LENGTH_SHORT).show();
                                                    return;
                                                }
                                                Toast.makeText(builder.activity,"处理成功",Toast.LENGTH_SHORT).show();
                                                // On success the popup closes first, then the
                                                // fragment stack is popped back to MainFragment
                                                // (false keeps MainFragment itself), then
                                                // MessageEvent(true) is posted to any subscribers.
                                                dismiss();
                                                builder.activity.popTo(MainFragment.class,false);
                                                EventBus.getDefault().post(new MessageEvent(true));
                                            }
                                            @Override
                                            public void onFailure(Call<ContactsBean> call, Throwable t) {
                                                // A network failure also leaves the popup open.
                                                Toast.makeText(builder.activity,"处理失败",Toast.LENGTH_SHORT).show();
                                            }
                                        });
                            }
                        });
                    }
                }).attachTo(recyclerView);

        // Called after attachTo, so the rows go into the list that is already attached.
        adapter.updateData(this.contacts);
    }



    /**
     * 截取当前界面并模糊
     */
    private Bitmap captureBlurredBackground() {

        View decorView = builder.activity.getWindow().getDecorView();

        // The drawing cache must be enabled and built before getDrawingCache returns a bitmap of
        // what the decor view shows.
        decorView.setDrawingCacheEnabled(true);

        decorView.buildDrawingCache();

        Bitmap screenshot = decorView.getDrawingCache();

        Rect frame = new Rect();

        // frame.top of the visible display frame is taken as the status bar height.
        builder.activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);

        int statusBarHeight = frame.top;

        // Crops off the status bar: on a 1080x1920 display with frame.top 72, the copy starts at
        // y=72 and is 1080x1848.
        Bitmap belowStatusBar = Bitmap.createBitmap(screenshot, 0, statusBarHeight, builder.activity.getWindowManager().getDefaultDisplay().getWidth(), builder.activity.getWindowManager().getDefaultDisplay().getHeight() - statusBarHeight);

        // Released only after the cropped bitmap has been made from it.
        decorView.destroyDrawingCache();

        Bitmap blurBitmap = FastBlur.blur(belowStatusBar, blurRadius);

        // Returns whatever FastBlur produced, null included.
        if (blurBitmap != null) {
            return blurBitmap;
        }
        return null;
    }

    /**
     * Acts on builder.blurPopWin, the popup most recently built from this builder; root only
     * provides the window to attach to, and the popup fills it centered with no offset.
     */
    public void show(View root){
        builder.blurPopWin.popupWindow.showAtLocation(root, Gravity.CENTER,  0, 0);
    }

    public void dismiss() {
        // The null checks make this a no-op when the builder has no popup.
        if(builder != null){
            if (builder.blurPopWin != null) {
                builder.blurPopWin.popupWindow.dismiss();
            }
        }
    }

    /**
     * Set through Builder.callback; initPopup skips the call when it is null.
     */
    public interface PopupCallback {
        void onCardClick(BlurPopWin p);
    }


    /**
     * Most options are read once by initPopup, but gravity, dismissOnTouchOutside, callback and
     * activity are read from the builder again inside the listeners, so changing them later
     * affects popups already built.
     */
    public static class Builder {

        protected String title;

        protected String content;

        protected boolean ready;

        protected String gravity;

        protected boolean closeable;

        protected boolean dismissOnTouchOutside;

        protected int contentSize;

        protected int titleSize;

        protected int blurRadius;

        protected PopupCallback callback;

        protected Context context;
        protected BaseSupportActivity activity;
        private List<ContactsBean> contacts;
        protected BlurPopWin blurPopWin;
        HandleInfoBean handleInfo;

        /**
         * Class constructor which assigns a context to the popup.
         *
         * @param context from which the popup will be launched.
         */
        public Builder(Context context,List<ContactsBean> contacts,HandleInfoBean handleInfo) {
            // Defaults: no close button, dismiss on outside touch, centered card.
            closeable = false;
            dismissOnTouchOutside = true;
            gravity = "CENTER";
            // The context must be a BaseSupportActivity; any other Context throws
            // ClassCastException here.
            activity = ((BaseSupportActivity) context);
            this.context = context;
            this.contacts = contacts;
            this.handleInfo = handleInfo;
            ready = true;
        }

        /**
         * Change the used blur radius to change the amount of blur.
         *
         * @param blurRadius the radius used for blurring the background.
         */
        public Builder setBlurRadius(int blurRadius) {
            this.blurRadius = blurRadius;
            return this;
        }


        /**
         * Set the title text.
         *
         * @param title the title text
         */
        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * Set if popup should have a close button or not.
         *
         * @param closeable if popup can be closed
         */
        public Builder setCloseable(boolean closeable) {
            this.closeable = closeable;
            return this;
        }

        /**
         * Get an instance of the {@link BlurPopWin} created with
         * the {@link BlurPopWin.Builder} options.
         *
         * @return instance of {@link BlurPopWin}
         */
        public BlurPopWin build() {
            // Each call takes a fresh screenshot and replaces builder.blurPopWin. After that,
            // show or dismiss on an earlier instance acts on the newest one.
            return new BlurPopWin(this,contacts,handleInfo);
        }




        /**
         * Get an instance of the {@link BlurPopWin} created with
         * the {@link BlurPopWin.Builder} options and show it.
         *
         * @return instance of {@link BlurPopWin}
         */
        public BlurPopWin show(View view) {
            BlurPopWin popup = build();
            popup.show(view);
            return popup;
        }

        /**
         * gravity
         * @param gravity 0 居中, 1 底部, 其他值不改变
         */
        public Builder setGravity(int gravity){
            switch (gravity) {
                case 0:
                    this.gravity = "CENTER";
                    break;

                case 1:
                    this.gravity = "BOTTOM";
                    break;

                default:
                    break;
            }
            return this;
        }

        /**
         * set dismissOnTouchOutside
         * @param dismissOnTouchOutside 点击内容外部时是否关闭
         */
        public Builder setDismissOnTouchOutside(boolean dismissOnTouchOutside){
            this.dismissOnTouchOutside = dismissOnTouchOutside;
            return this;
        }

    }
    }
