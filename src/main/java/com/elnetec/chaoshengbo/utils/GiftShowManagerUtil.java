/*
 * Shows incoming gift messages as rows in a given LinearLayout, at most one or two at a time, and
 * folds repeated hits of the same gift by the same sender into one row whose count animates.
 * addGift does one of two things with each message: it appends it to the pending list of a row
 * already showing under the key "uid-giftId-continuous", or it puts it in a bounded waiting queue.
 * A Handler polling loop, started by showGift, moves queued messages into new rows and plays
 * pending hits on rows already shown. A Timer posts an age check to the same Handler, which slides
 * out rows whose last hit is 4 s old. stop ends both loops.
 */
package com.elnetec.chaoshengbo.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.elnetec.chaoshengbo.R;
import com.elnetec.chaoshengbo.entity.ChatMetaInfo;
import com.elnetec.chaoshengbo.view.CircleDisplayer;
import com.elnetec.chaoshengbo.view.MagicTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;

public class GiftShowManagerUtil {

	// 显示礼物的布局(礼物最多显示两个)
	private LinearLayout giftCon;
	/**
	 * Row limit. Only the values 1 and 2 let a show pass add rows; any other value adds none.
	 */
	private int giftNum;
	private TranslateAnimation inAnim;
	/**
	 * giftNumAnim is one instance shared by every row, so each show pass sets its listener again.
	 */
	private ScaleAnimation giftNumAnim;

	private Timer timer;

	/**
	 * Maps a shown row's key to the hits still waiting to play on it. An entry is made with its
	 * row and dropped when the row starts to slide out. addGift reads it from whichever thread
	 * calls it.
	 */
	private ConcurrentHashMap<String, List<ChatMetaInfo>> giftShowingMaps = new ConcurrentHashMap<String, List<ChatMetaInfo>>();

	// 缓存待显示的礼物
	private LinkedBlockingQueue<ChatMetaInfo> queue;
	/**
	 * GET_QUEUE_GIFT polls, SHOW_GIFT_FLAG plays hits and adds rows, and REMOVE_GIFT_VIEW slides
	 * out the row carried in msg.obj.
	 */
	private final static int GET_QUEUE_GIFT = 0;
	private final static int SHOW_GIFT_FLAG = 1;
	private final static int REMOVE_GIFT_VIEW = 2;
	private Context cxt;
	private static final String TAG = GiftShowManagerUtil.class.getSimpleName();

	public interface ShowUserInfor {
		public void showUserInfor(String uid);
	}

	ShowUserInfor showUserInfor;

	public void setShowUserInfor(ShowUserInfor showUserInfor) {
		this.showUserInfor = showUserInfor;
	}

	/**
	 * Built with the no-argument constructor, it runs on the looper of the thread that creates
	 * this object, which must have one, normally the UI thread.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case GET_QUEUE_GIFT:

				// Several paths schedule a poll: idle rows, an empty queue and the end of a count
				// animation. Clearing the pending ones here merges them into a single poll.
				handler.removeMessages(GET_QUEUE_GIFT);

				// 在队列和展示map中都没有数据的时候，放慢轮询速度
				if (queue.size() == 0 && giftShowingMaps.size() == 0) {
					handler.sendEmptyMessageDelayed(GET_QUEUE_GIFT, 1000);
				} else {
					// There is work, so pending hits play and free rows fill at once.
					handler.sendEmptyMessage(SHOW_GIFT_FLAG);
				}

				break;

			case REMOVE_GIFT_VIEW:

				// The row the timer found expired. That row itself is removed once the slide-out
				// ends, so a row taken down in between cannot shift it.
				final View removeView = (View) msg.obj;
				if (removeView != null) {

					String tag = (String) removeView.getTag();

					if (tag != null && giftShowingMaps.containsKey(tag)) {
						// With the entry gone, later hits with this key go to the queue and get a
						// fresh row.
						giftShowingMaps.remove(tag);
					}

					// Each row slides out with its own copy, so the listener of a row already
					// sliding out is not replaced by the next one's.
					Animation outAnim = AnimationUtils.loadAnimation(cxt, R.anim.gift_out);
					outAnim.setAnimationListener(new Animation.AnimationListener() {

						@Override
						public void onAnimationStart(Animation animation) {
						}

						@Override
						public void onAnimationRepeat(Animation animation) {
						}

						@Override
						public void onAnimationEnd(Animation animation) {
							giftCon.removeView(removeView);
						}
					});
					removeView.startAnimation(outAnim);
				}

				break;

			case SHOW_GIFT_FLAG:

				// Every count animation, whether a combo on an existing row or the first count of
				// a new row, ends by scheduling the next poll 500 ms later.
				giftNumAnim.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						handler.sendEmptyMessageDelayed(GET_QUEUE_GIFT, 500);
					}
				});

				int i = 0;
				// 遍历显示的礼物
				while (i < giftCon.getChildCount()) {
					View giftView = giftCon.getChildAt(i);
					final String userTag = (String) giftView.getTag();

					if (userTag == null) {
						Log.e(TAG, "user tag null ?");
						i++;
						continue;
					}

					i++;

					// 此礼物有等待显示的数据，取一个显示
					if (giftShowingMaps.containsKey(userTag)
							&& giftShowingMaps.get(userTag) != null
							&& giftShowingMaps.get(userTag).size() > 0) {
						Log.e(TAG, "combo !");

						// One hit plays per pass, in arrival order: the head of the row's list is
						// taken, then removed.
						final ChatMetaInfo showVo = giftShowingMaps.get(
								userTag).get(0);
						giftShowingMaps.get(userTag).remove(0);

						final MagicTextView giftNum = (MagicTextView) giftView
								.findViewById(R.id.gift_num);
						// The level field serves as the count shown and stored on the count view's
						// tag.
						int num = showVo.getLevel();

						if (showVo.isDoublehit()) {
							giftNum.setText("x" + num);
							giftNum.setTag(num);
						}

						TextView tv = (TextView) giftView
								.findViewById(R.id.tv_username);

						// Refreshing this timestamp restarts the row's 4000 ms lifetime. A hit at
						// t=10000 keeps the row until a check at or after t=14000.
						tv.setTag(System.currentTimeMillis());
						giftNum.startAnimation(giftNumAnim);
					} else {
						Log.e(TAG, "not contains ?");
						// A row with nothing pending asks for another poll in 1 s. Duplicates from
						// several idle rows are merged when the poll runs.
						handler.sendEmptyMessageDelayed(GET_QUEUE_GIFT, 1000);
					}
				}

				int addCount = 0;
				int childCount = giftCon.getChildCount();

				// Free slots are the limit minus the rows on screen. With a limit of 2 and one row
				// showing, one row is added; with rows still sliding out, the result can be zero
				// or negative and nothing is added.
				if (giftNum == 2) {
					addCount = 2 - childCount;
				} else if (giftNum == 1) {
					addCount = 1 - childCount;
				}

				// 显示礼物。
				// 1. 把礼物放到展示map中，并把队列中相同标识的礼物都放进去
				// 2. 创建view并添加到布局中，播放进入动画
				for (i = 0; i < addCount; i++) {

					if (queue.peek() == null) {
						// An empty queue ends filling and retries in 1 s.
						handler.sendEmptyMessageDelayed(GET_QUEUE_GIFT, 1000);
						break;
					}

					Log.e(TAG, "add new view");
					ChatMetaInfo showVo = queue.poll();

					// The key groups one sender's run of one gift. A different continuous value
					// makes a separate row.
					final UserTag userTag = new UserTag(showVo.getUid(),
							showVo.getGiftId(), showVo.getContinuous());

					giftShowingMaps.put(userTag.toString(),
							new ArrayList<ChatMetaInfo>());

					// 把所有同一个人发同样礼物的消息取出来
					for (ChatMetaInfo chatMetaInfo : queue) {
						UserTag tempTag = new UserTag(chatMetaInfo.getUid(),
								chatMetaInfo.getGiftId(),
								chatMetaInfo.getContinuous());

						if (tempTag.toString().equals(userTag.toString())) {

							queue.remove(chatMetaInfo);

							if (giftShowingMaps.containsKey(userTag.toString())
									&& giftShowingMaps
											.get(userTag.toString()) != null) {
								giftShowingMaps.get(userTag.toString()).add(
										chatMetaInfo);
							} else {
								List<ChatMetaInfo> list = new ArrayList<ChatMetaInfo>();
								list.add(chatMetaInfo);
								giftShowingMaps.put(userTag.toString(), list);
							}
						}
					}

					// 把此礼物放到显示数据中

					View giftView = LayoutInflater.from(cxt).inflate(
							R.layout.item_gift_combo, null);

					// 用来取出userTag
					giftView.setTag(userTag.toString());

					// A 5 px top margin separates stacked rows.
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					lp.topMargin = 5;
					giftView.setLayoutParams(lp);

					final MagicTextView giftNum = (MagicTextView) giftView
							.findViewById(R.id.gift_num);
					LinearLayout layout = (LinearLayout) giftView
							.findViewById(R.id.ll_live_gift_user);
					ImageView mAvatar = (ImageView) giftView
							.findViewById(R.id.iv_avatar);
					TextView mUsername = (TextView) giftView
							.findViewById(R.id.tv_username);
					TextView mContent = (TextView) giftView
							.findViewById(R.id.tv_content);
					ImageView mGift = (ImageView) giftView
							.findViewById(R.id.iv_gift);

					DisplayImageOptions options = new DisplayImageOptions.Builder()
							.showImageOnFail(R.drawable.icon_head)
							.bitmapConfig(Bitmap.Config.RGB_565)
							.displayer(new CircleDisplayer()).build();
					DisplayImageOptions live_Options = ImageUtil
							.getDisplayImageOptions(R.drawable.live_default);
					ImageLoader.getInstance().displayImage(showVo.getPic(),
							mAvatar, options);
					int num = showVo.getLevel();
					ImageLoader.getInstance().displayImage(showVo.getGiftUrl(),
							mGift, options);
					mContent.setText(showVo.getContent() + "");
					String name = showVo.getUsername();
					// Names over 8 characters are cut. A 10-character name shows its first 8
					// followed by "...".
					if (name.length() > 8) {
						name = name.substring(0, 8) + "...";
					}
					mUsername.setText(name);
					giftNum.setTag(num);
					// The count text is set only for combo messages; otherwise the layout's own
					// text stays.
					if (showVo.isDoublehit()) {
						giftNum.setText("X" + num);
					}
					// This starts the row's 4 s window. A row without this tag would be removed at
					// the next check.
					mUsername.setTag(System.currentTimeMillis());

					giftCon.addView(giftView);

					// Once the slide-in ends, the count scales, and that in turn schedules the
					// next poll.
					giftView.startAnimation(inAnim);

					inAnim.setAnimationListener(new Animation.AnimationListener() {

						@Override
						public void onAnimationStart(Animation animation) {

						}

						@Override
						public void onAnimationRepeat(Animation animation) {

						}

						@Override
						public void onAnimationEnd(Animation animation) {
							giftNum.startAnimation(giftNumAnim);
						}
					});
				}

				// 到这里，所有礼物显示完毕或者部分显示完毕

				break;

			default:
				break;
			}

		};
	};

	public GiftShowManagerUtil(Context cxt, LinearLayout giftCon, int giftNum) {
		this.cxt = cxt;
		this.giftCon = giftCon;
		this.giftNum = giftNum;
		// The queue holds up to 1000 waiting messages. Past that, offer in addGift drops new ones.
		queue = new LinkedBlockingQueue<ChatMetaInfo>(1000);

		inAnim = (TranslateAnimation) AnimationUtils.loadAnimation(cxt,
				R.anim.gift_in);

		giftNumAnim = (ScaleAnimation) AnimationUtils.loadAnimation(cxt,
				R.anim.gift_num);

		// Every 2 s, starting after 2 s, rows whose name tag is at least 4000 ms old, or unset,
		// are posted for removal. The rows are read on the handler's thread, which changes them.
		TimerTask task = new TimerTask() {

			@Override
			public void run() {
				handler.post(new Runnable() {

					@Override
					public void run() {
						int count = giftCon.getChildCount();
						for (int i = 0; i < count; i++) {

							TextView name = (TextView) giftCon.getChildAt(i)
									.findViewById(R.id.tv_username);
							long nowtime = System.currentTimeMillis();

							if (name.getTag() != null) {
								long upTime = (Long) name.getTag();
								// With checks every 2 s, a row stays between 4 and about 6 s after
								// its last hit. A tag of 10000 checked at 14500 gives 4500 ≥ 4000,
								// so the row is removed.
								if (nowtime - upTime >= 4000) {
									Message msg = new Message();
									msg.obj = giftCon.getChildAt(i);
									msg.what = REMOVE_GIFT_VIEW;
									handler.sendMessage(msg);
								}
							} else {
								Message msg = new Message();
								msg.obj = giftCon.getChildAt(i);
								msg.what = REMOVE_GIFT_VIEW;
								handler.sendMessage(msg);
							}
						}
					}
				});
			}
		};

		timer = new Timer();
		// Removal checks start 2 s after construction, whether or not showGift has been called.
		// The Timer thread only posts; the check runs on the Handler's thread.
		timer.schedule(task, 2000, 2000);
	}

	/**
	 * 开始显示礼物
	 */
	public void showGift() {
		// Nothing leaves the queue until this is called. The first poll comes 1 s later.
		handler.sendEmptyMessageDelayed(GET_QUEUE_GIFT, 1000);
	}

	/**
	 * Stops the timer and the polling, when the screen that shows the gifts goes.
	 */
	public void stop() {
		timer.cancel();
		// Passing null removes every pending message and posted runnable, including age checks
		// already queued.
		handler.removeCallbacksAndMessages(null);
	}

	/**
	 * 添加礼物
	 * 
	 * @param vo
	 */
	public void addGift(ChatMetaInfo vo) {
		UserTag userTag = new UserTag(vo.getUid(), vo.getGiftId(),
				vo.getContinuous());

		// 先遍历正在显示的礼物里面，有没有连击礼物。
		if (giftShowingMaps.containsKey(userTag.toString())) {
			Log.e(TAG, "add continuous view");
			giftShowingMaps.get(userTag.toString()).add(vo);
		}
		// 添加到等待显示队列中
		else {
			// offer returns false and drops the message once 1000 are waiting.
			queue.offer(vo);
			Log.e(TAG, "add view to queue");
		}

	}

	/**
	 * Holds the three fields that identify a run of one gift. equals and hashCode require all of
	 * them to be non-null.
	 */
	private class UserTag {

		private String userid;

		private String giftid;

		private String continuous;

		public UserTag(String userid, String giftid, String continuous) {
			this.userid = userid;
			this.giftid = giftid;
			this.continuous = continuous;
		}

		public String getContinuous() {
			return continuous;
		}

		public void setContinuous(String continuous) {
			this.continuous = continuous;
		}

		public String getUserid() {
			return userid;
		}

		public void setUserid(String userid) {
			this.userid = userid;
		}

		public String getGiftid() {
			return giftid;
		}

		public void setGiftid(String giftid) {
			this.giftid = giftid;
		}

		public boolean equals(Object o) {

			if (this == o)
				return true;

			if (o instanceof UserTag) {
				UserTag userTag = (UserTag) o;
				return getUserid().equals(userTag.getUserid())
						&& getGiftid().equals(userTag.getGiftid())
						&& getContinuous().equals(userTag.getContinuous());
			}

			return false;
		}

		public int hashCode() {
			int result = getUserid().hashCode();
			result = 31 * result + getGiftid().hashCode();
			result = 31 * result + getContinuous().hashCode();
			return result;
		}

		public String toString() {
			// Sender "7", gift "3" and run "1" give "7-3-1". This string is the map key and each
			// row's view tag.
			return this.userid + "-" + this.giftid + "-" + this.continuous;
		}

	}

}
