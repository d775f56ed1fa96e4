/*
 * Shows chat messages as live danmaku over the view, using the DanmakuFlameMaster library. After
 * inflation, initSetting builds the DanmakuContext and an empty parser and prepares the view, and
 * the prepared callback starts drawing. addDanmuku turns each ChatMetaInfo into a BaseDanmaku,
 * choosing its type, colours and text from the message, and schedules it slightly ahead of the
 * current time. Reward messages can carry an inline gift icon: getGiftImageDrawable looks in the
 * giftImgCaches map, then in app drawables, and otherwise starts a disk-then-network load that
 * fills the same map for later messages.
 */
package com.elnetec.chaoshengbo.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.AttributeSet;

import com.elnetec.chaoshengbo.LotteryApp;
import com.elnetec.chaoshengbo.entity.ChatMetaInfo;
import com.elnetec.chaoshengbo.utils.ChatUtils;
import com.elnetec.chaoshengbo.utils.GiftDownloadAsyncTask;
import com.elnetec.chaoshengbo.utils.LocalGiftLoadTask;

import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDisplayer;
import master.flame.danmaku.danmaku.model.android.BaseCacheStuffer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.model.android.SpannedCacheStuffer;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;
import master.flame.danmaku.ui.widget.DanmakuView;

/**
 * 弹幕View
 */
public class DanmakuFlameMasterView  extends DanmakuView {
	/**
	 * Built in initSetting. addDanmuku reads both, so they stay null until that method has run.
	 */
	private BaseDanmakuParser mParser;
	private DanmakuContext mContext;
	/**
	 * Time of the most recently added danmaku, used to push a new one back when it would start
	 * within 200 ms of it.
	 */
	private long lastDanmakuTime;
	/**
	 * Gift drawables keyed by the local id string, created lazily by either lookup method; entries
	 * are only ever added, never removed.
	 */
	private ConcurrentHashMap<String, Drawable> giftImgCaches;

	public DanmakuFlameMasterView(Context context) {
		super(context);
	}

	public DanmakuFlameMasterView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DanmakuFlameMasterView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// initSetting is called only from this inflation path, and prepare is called only from
		// there, so a view built with a constructor in code has to call initSetting itself.
		initSetting();
	}
	public void initSetting() {
	    //设置最大显示行数
	    HashMap<Integer, Integer> maxLinesPair = new HashMap<Integer, Integer>();
	    maxLinesPair.put(BaseDanmaku.TYPE_SCROLL_RL, 5); //滚动弹幕最大显示5行

        // 设置是否禁止重叠
        HashMap<Integer, Boolean> overlappingEnablePair = new HashMap<Integer, Boolean>();
        overlappingEnablePair.put(BaseDanmaku.TYPE_SCROLL_RL, true);
        overlappingEnablePair.put(BaseDanmaku.TYPE_FIX_TOP, true);

        // 设置弹幕样式
        mContext = DanmakuContext.create();
        mContext.setDanmakuStyle(IDisplayer.DANMAKU_STYLE_STROKEN, 3)
                .setDuplicateMergingEnabled(false)
                .setScrollSpeedFactor(1.2f)
                .setScaleTextSize(1.2f)
                .setCacheStuffer(new SpannedCacheStuffer(), mCacheStufferAdapter)  // 图文混排使用SpannedCacheStuffer
                .setMaximumLines(maxLinesPair)
                .preventOverlapping(overlappingEnablePair);

        // The parser yields an empty Danmakus, so nothing is loaded up front and every item
        // arrives later through addDanmaku.
        mParser = new BaseDanmakuParser() {
            @Override
            protected Danmakus parse() {
                return new Danmakus();
            }
        };

        setCallback(new DrawHandler.Callback() {
            @Override
            public void updateTimer(DanmakuTimer timer) {
            }

            @Override
            public void drawingFinished() {
            }

            @Override
            public void danmakuShown(BaseDanmaku danmaku) {
            }

            @Override
            public void prepared() {
                DanmakuFlameMasterView.this.start(); // 准备好的时候开始绘制弹幕
            }
        });
        // Drawing starts only from the prepared callback above, so messages that come in earlier
        // go through the delayed retry in addDanmuku.
        this.prepare(mParser, mContext);
        this.enableDanmakuDrawingCache(true);  //启用弹幕的绘图缓存
    }

    /**
     * Proxy passed together with the SpannedCacheStuffer in initSetting.
     */
    private BaseCacheStuffer.Proxy mCacheStufferAdapter = new BaseCacheStuffer.Proxy() {
        private Drawable mDrawable;

        @Override
        public void prepareDrawing(final BaseDanmaku danmaku, boolean fromWorkerThread) {
            if (danmaku.text instanceof Spanned) { // 根据你的条件检查是否需要需要更新弹幕
            }
        }

        @Override
        public void releaseResource(BaseDanmaku danmaku) {
            // 在这里可以保存Span的bitmap中的图片资源，方便重用
        }
    };

    /**
     * Side length in pixels of the square gift icon. It is recomputed from display density before
     * each gift lookup and read by getGiftImageDrawable when it sets bounds.
     */
    private int giftImageDrawableWidth = 0;
    /**
     * Builds one danmaku from a chat message and adds it. If the view is not prepared yet, the
     * same message is posted again every 3 seconds until it is.
     */
    public void addDanmuku(final ChatMetaInfo danmuMetaInfo) {
        if (isPrepared()) {
            BaseDanmaku danmaku;

            // Scroll type 0 means right-to-left scrolling, and any other value is passed straight
            // to the factory as the BaseDanmaku type.
            if(danmuMetaInfo.getScroll_type() == 0) {
                danmaku = mContext.mDanmakuFactory.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL);
            } else {
                try {
                    int danmuType = danmuMetaInfo.getScroll_type();
                    danmaku = mContext.mDanmakuFactory.createDanmaku(danmuType);
                }catch (NumberFormatException e){
                    e.printStackTrace();
                    danmaku = mContext.mDanmakuFactory.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL);
                }
            }

            // Reward messages get red text, no shadow, and the sender name in front of the
            // content.
            if(ChatUtils.MESSAGE_TYPE.REWARD.type.equals(danmuMetaInfo.getType())){
                danmaku.textColor = Color.RED;

                String username = danmuMetaInfo.getUsername();
                // Names longer than eight characters are cut to their first seven: a 10-character
                // name keeps 7, while an 8-character name is kept whole.
                if(!TextUtils.isEmpty(username) && username.length() > 8) {
                    username = username.substring(0, 7);
                }

                danmaku.textShadowColor = 0;

                if(!TextUtils.isEmpty(danmuMetaInfo.getLocal_id())){

                    String pic = "" + danmuMetaInfo.getLocal_id();
                    // The trailing "a" is a placeholder that createSpannable covers with the gift
                    // ImageSpan, so the icon appears after the message text.
                    danmaku.text = username  + danmuMetaInfo.getContent() + "a";

                    // Same formula as the text size below: at density 3.0 the icon is (int)(17 ×
                    // 2.4) = 40 px square.
                    giftImageDrawableWidth = (int) (17 * (mParser.getDisplayer().getDensity() - 0.6f));
                    // Returns null while the icon is not yet available. In that case the lookup
                    // may start a background load, so a later reward with the same local id can
                    // show the image.
                    Drawable giftImgDrawable = getGiftImageDrawable(pic, danmuMetaInfo.getPic());

                    if(giftImgDrawable == null) {
                        // Without an image the placeholder is dropped and plain text is shown.
                        danmaku.text = username + danmuMetaInfo.getContent();
                    } else {
                        danmaku.text = createSpannable(giftImgDrawable, danmaku.text + "");
                    }
                } else {
                    danmaku.text = username +  danmuMetaInfo.getContent();
                }

            } else {
                // Other messages are red for the red-envelope type and white otherwise, with a
                // black shadow. They get a white border when the sender uid equals the logged-in
                // user's id.
                if(ChatUtils.MESSAGE_TYPE.REDENVELOP.type.equals(danmuMetaInfo.getType())){
                    danmaku.textColor = Color.RED;
                }else {
                    danmaku.textColor = Color.WHITE;
                }
                danmaku.text = danmuMetaInfo.getContent()+"";
                danmaku.textShadowColor = Color.BLACK;

                // The current user and its id are dereferenced directly, so both must be non-null
                // here.
                if (LotteryApp.getInst().mUserModel.getUser().getUserId().equals(danmuMetaInfo.getUid())) {
                    danmaku.borderColor = Color.WHITE;
                }
            }

            danmaku.padding = 5;
            danmaku.priority = 1;  // 一定会显示, 一般用于本机发送的弹幕
            danmaku.isLive = true;
            // 17 scaled by density minus 0.6: density 2.0 gives 23.8 and density 3.0 gives 40.8.
            danmaku.textSize = 17 * (mParser.getDisplayer().getDensity() - 0.6f);
            // Shown 1.2 s after the current time. If that falls less than 200 ms after the
            // previous item's time, it moves 200 ms later: with a previous time of 5100, a new
            // time of 5200 becomes 5400.
            danmaku.time = getCurrentTime() + 1200;
            if (danmaku.time - lastDanmakuTime < 200){
                danmaku.time += 200;
            }
            lastDanmakuTime = danmaku.time;
            addDanmaku(danmaku);

        } else {
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        addDanmuku(danmuMetaInfo);
                    }
                }, 3000);
        }
    }

    /**
     * Resolves a gift icon by name in three steps: the cache, then an app drawable resource with
     * the same name, then a background load. Only the first two steps return an image; the third
     * returns null for now.
     */
    private Drawable getGiftImageDrawable(final String pic, String imgUrl) {

        Drawable drawable = null;
        if(giftImgCaches != null && giftImgCaches.containsKey(pic) && giftImgCaches.get(pic) != null) {
            drawable = giftImgCaches.get(pic);
            // The cached instance is shared between danmaku, so its bounds are reset to the
            // current size on every hit.
            drawable.setBounds( 0, 0, giftImageDrawableWidth, giftImageDrawableWidth );
        } else {
            // getIdentifier returns 0 when no drawable resource has this name, which sends the
            // lookup to disk and network.
            int picID = getResources().getIdentifier(pic, "drawable", getContext().getPackageName());
            if(picID != 0) {
                drawable = getResources().getDrawable(picID);
                if(drawable != null) {
                    drawable.setBounds( 0, 0, giftImageDrawableWidth, giftImageDrawableWidth );

                    if(giftImgCaches == null) giftImgCaches = new ConcurrentHashMap<String, Drawable>();
                    if(!giftImgCaches.containsKey(pic)) giftImgCaches.put(pic, drawable);
                }
            } else {
                getGiftImageForDisk(pic, imgUrl);
            }
        }

        return drawable;
    }

    /**
     * Tries LocalGiftLoadTask first and, only if it yields null, a GiftDownloadAsyncTask. A
     * non-null drawable from either is stored under pic without bounds; getGiftImageDrawable sets
     * the bounds on the next cache hit. The danmaku that triggered the load is not updated.
     */
    private void getGiftImageForDisk(final String pic, final String imgUrl) {
        // The map is created before the tasks start so the result listeners can put into it.
        if(giftImgCaches == null) giftImgCaches = new ConcurrentHashMap<String, Drawable>();
        LocalGiftLoadTask localGiftLoadTask = new LocalGiftLoadTask(pic, imgUrl);
        localGiftLoadTask.setResultListener(new LocalGiftLoadTask.ResultListener() {
            @Override
            public void onResult(Drawable drawable) {
                if(drawable != null) {
                    giftImgCaches.put(pic, drawable);
                } else {
                     GiftDownloadAsyncTask giftDownloadAsyncTask = new GiftDownloadAsyncTask(pic, imgUrl);
                     giftDownloadAsyncTask.setResultListener(new GiftDownloadAsyncTask.ResultListener() {
                         @Override
                         public void onResult(Drawable drawable) {
                             if(drawable != null) {
                                 giftImgCaches.put(pic, drawable);
                             }
                         }
                     });

                    giftDownloadAsyncTask.exec();
                }
            }
        });

        localGiftLoadTask.execute();
    }


    /**
     * Colours the whole text and replaces its last character with the drawable. content must be
     * non-empty, and addDanmuku always passes text ending in the "a" placeholder.
     */
    private SpannableStringBuilder createSpannable(Drawable drawable, String content) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(content);
        ImageSpan span = new ImageSpan(drawable);

        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#ec3d3e"));
        spannableStringBuilder.setSpan(colorSpan, 0, spannableStringBuilder.length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE); //设置颜色的适用范围、适用性范围
        // For a 5-character text the colour span covers 0–5 and the image covers 4–5, which is
        // only the placeholder.
        spannableStringBuilder.setSpan(span, content.length()-1, content.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableStringBuilder;
    }
}
