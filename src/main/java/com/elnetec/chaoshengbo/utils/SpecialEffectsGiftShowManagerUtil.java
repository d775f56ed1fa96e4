/*
 * Plays queued gift effects one at a time inside a caller-supplied RelativeLayout, driven by a
 * main-thread Handler loop. showGift starts the loop: GET_QUEUE_GIFT polls the queue,
 * SHOW_GIFT_FLAG shows the polled gift with either a chocolate layout or a cup layout, and a Timer
 * fires message 11 or 12 a few seconds later to clear the container and poll again. The chocolate
 * and cup views are inflated once and reused across gifts, so each display must remove them before
 * the next one adds them. addGift feeds the queue from any thread, and stop ends the loop at its
 * next poll.
 */
package com.elnetec.chaoshengbo.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.elnetec.chaoshengbo.R;
import com.elnetec.chaoshengbo.javabean.GiftMetaInfor;
import com.elnetec.chaoshengbo.view.GifView;
import com.elnetec.chaoshengbo.view.StrokeTextView;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.LinkedBlockingQueue;

public class SpecialEffectsGiftShowManagerUtil {
	private Context cxt;
	private RelativeLayout container;
	/**
	 * Shared between addGift callers and the Handler thread; LinkedBlockingQueue makes offer and
	 * poll safe across threads.
	 */
	private LinkedBlockingQueue<GiftMetaInfor> queue;
	private static final int GET_QUEUE_GIFT = 0;
	private static final int SHOW_GIFT_FLAG = 1;
	private GifView gifView;
	private StrokeTextView strokeTextView;
	private StrokeTextView strokeTextViewCup;
	private ImageView mCup;
	private AnimatorSet inSet1;
	private AnimatorSet inSet2;
	private AnimatorSet inSet3;
	private AnimatorSet inSet4;
	private AnimatorSet outSet;
	private AnimatorSet inSet;
	private View chocolateView;
	private View cupView;
	private ImageView ivCup;
	private ImageView ivWhite;
	private ImageView ivYellow;
	private ImageView ivStar1;
	private ImageView ivStar2;
	private ImageView ivStar3;
	private ImageView ivStar4;
	private ImageView ivGif;
	private ImageView ivDot;
	private LinearLayout layoutSendName;
	private AnimationDrawable chocolateAnimation;
	/**
	 * Its x and y only set distances in the cup and star animations, so any size works, but larger
	 * values give longer moves.
	 */
	private Point point;
	/**
	 * When 1, the chocolate view gets a 100 px top margin and the cup view a 200 px one; other
	 * values leave both at 0.
	 */
	private int screenType;
	private Boolean isFullScreen = false;
	/**
	 * Only stop sets this, and nothing here sets it back to false, so a stopped instance never
	 * resumes polling.
	 */
	private boolean stopped;

	/**
	 * The container is checked before use because every display adds views to it; point is stored
	 * unchecked and read by the cup animations.
	 */
	public SpecialEffectsGiftShowManagerUtil(Context cxt,
			RelativeLayout container, Point point, int screenType) {

		this.cxt = cxt;
		this.point = point;
		this.screenType = screenType;

		if (null == container) {
			throw new RuntimeException("container 不能为null!");
		}
		this.container = container;
		// At most 100 gifts wait; addGift on a full queue returns false.
		queue = new LinkedBlockingQueue<GiftMetaInfor>(100);

		// The cup views are built here so that case 12 can always reset the star, dot and text
		// fields, even before any cup gift has shown.
		initCupView();

	}

	public void setContainer(final RelativeLayout container) {
		this.container = container;
	}

	/**
	 * Created with no Looper argument, so it binds to the constructing thread's Looper; that must
	 * be the UI thread, because every case touches views.
	 */
	final private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GET_QUEUE_GIFT:// 从队列中获取礼物
				// Drops any other pending poll, so a second showGift call or a stray retry cannot
				// start a parallel loop.
				handler.removeMessages(GET_QUEUE_GIFT);
				if (stopped) {
					break;
				}
				// poll does not block and returns null on an empty queue, which keeps the UI
				// thread free while waiting.
				GiftMetaInfor vo = queue.poll();
				if (null != vo) {
					Message giftMsg = new Message();
					giftMsg.obj = vo;
					giftMsg.what = SHOW_GIFT_FLAG;
					handler.sendMessage(giftMsg);
				} else {
					// An empty queue is retried every second, until stop is called.
					handler.sendEmptyMessageDelayed(GET_QUEUE_GIFT, 1000);
				}
				break;
			case SHOW_GIFT_FLAG:
				handler.removeMessages(SHOW_GIFT_FLAG);
				GiftMetaInfor showVo = (GiftMetaInfor) msg.obj;
				// Gifts whose id equals "5" use the chocolate layout; every other id, including
				// unknown ones, falls through to the cup layout.
				if (showVo.getId().equals("5")) {
					klog.i("chocolate", "显示了一次");
					// chocolateView is reused, and a view cannot be added while it still has a
					// parent, so the container is cleared first.
					container.removeAllViews();
					initChocolateView_new(showVo);
					container.addView(chocolateView);

					
					// TimerTask runs on the Timer's own thread, so it only posts message 11; the
					// view removal then happens on the Handler's thread.
					final TimerTask timerTask = new TimerTask() {
						@Override
						public void run() {
							handler.sendEmptyMessage(11);
						}
					};
					Timer timer = new Timer();
					// The chocolate effect stays on screen for 4 seconds before case 11 clears it.
					timer.schedule(timerTask, 4000);

				} else {

					// The cup effect stays for 5 seconds, counted from just before its views are
					// added, before case 12 resets them.
					final TimerTask timerTask = new TimerTask() {
						@Override
						public void run() {
							handler.sendEmptyMessage(12);
						}
					};
					Timer timer = new Timer();
					timer.schedule(timerTask, 5000);

					container.addView(cupView);
					// Runs after addView so the drop and fade act on a view that is already
					// attached to the container.
					doCupInAnimator(showVo.getSendName());

				}
				break;
			case 11:
				handler.removeMessages(11);
				if (null != gifView) {
				}

				// Ends a chocolate display; the chocolate view is left detached and ready for
				// reuse by initChocolateView_new.
				container.removeAllViews();// 清空所有礼物view
				handler.sendEmptyMessageAtTime(GET_QUEUE_GIFT, 1000);

				break;
			case 12:
				handler.removeMessages(12);

				if (null != gifView) {
				}

				// Stops the looping star sets; their end listeners hide the stars, and the
				// explicit GONE calls below also cover stars whose delayed start had not fired
				// yet.
				cancelStarAnimators();
				ivStar1.setVisibility(View.GONE);
				ivStar2.setVisibility(View.GONE);
				ivStar3.setVisibility(View.GONE);
				ivStar4.setVisibility(View.GONE);
				ivDot.setVisibility(View.INVISIBLE);
				// Clearing the text and hiding the dot leaves the cup view blank for the next
				// gift; doCupInAnimator shows them again once its fade ends.
				strokeTextViewCup.setText("");

				container.removeAllViews();// 清空所有礼物view
				handler.sendEmptyMessageAtTime(GET_QUEUE_GIFT, 1000);

				break;
			default:
				break;
			}
		}
	};

	public void setIsFullScreen(Boolean isFullScreen) {
		this.isFullScreen = isFullScreen;
	}

	/**
	 * Inflates and configures chocolateView only on the first call; later calls reuse it and only
	 * refresh the sender text and replay the grow-in animation.
	 */
	void initChocolateView_new(GiftMetaInfor showVo) {
		if (chocolateView == null) {
			chocolateView = LayoutInflater.from(cxt).inflate(
					R.layout.layout_chocolate_animator_new, null);

			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);

			layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

			// topMargin is in pixels, so screenType 1 moves the chocolate effect 100 px down from
			// the container top.
			if (screenType == 1) {
				layoutParams.topMargin = 100;
			}

			chocolateView.setLayoutParams(layoutParams);

			ivGif = (ImageView) chocolateView
					.findViewById(R.id.chocolate_animator);

			strokeTextView = (StrokeTextView) chocolateView
					.findViewById(R.id.tv_send_name);

		}

		// The sender name is followed by a fixed Chinese suffix; a null name would show as the
		// text "null".
		strokeTextView.setText(showVo.getSendName() + "送的礼物");
		klog.i("initChocolateView", showVo.getSendName());

		// 动画
		doChocolateAnimator();

	}

	void initChocolateView(GiftMetaInfor showVo) {
		chocolateView = LayoutInflater.from(cxt).inflate(
				R.layout.layout_chocolate_animator, null);

		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);

		layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

		chocolateView.setLayoutParams(layoutParams);

		gifView = (GifView) chocolateView.findViewById(R.id.chocolate_gitview);

		gifView.setMovieResource(R.raw.chocolate);

		strokeTextView = (StrokeTextView) chocolateView
				.findViewById(R.id.tv_send_name);

		strokeTextView.setText(showVo.getSendName() + "送的礼物");
		klog.i("initChocolateView", showVo.getSendName());

	}

	void initCupView() {
		// The null check keeps the first inflation and its view lookups, so the star, dot and text
		// fields stay bound to the same views for the object's life.
		if (cupView == null) {
			cupView = LayoutInflater.from(cxt).inflate(
					R.layout.layout_cup_animator, null);

			ivCup = (ImageView) cupView.findViewById(R.id.iv_cup);
			ivStar1 = (ImageView) cupView.findViewById(R.id.iv_star1);
			ivStar2 = (ImageView) cupView.findViewById(R.id.iv_star2);
			ivStar3 = (ImageView) cupView.findViewById(R.id.iv_star3);
			ivStar4 = (ImageView) cupView.findViewById(R.id.iv_star4);
			ivWhite = (ImageView) cupView.findViewById(R.id.iv_white);
			ivYellow = (ImageView) cupView.findViewById(R.id.iv_yellow);

			strokeTextViewCup = (StrokeTextView) cupView
					.findViewById(R.id.tv_cup_send_name);

			ivDot = (ImageView) cupView.findViewById(R.id.iv_send_name_dot);

			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);

			// WRAP_CONTENT plus CENTER_HORIZONTAL centres the cup at the container's top, or 200
			// px lower when screenType is 1.
			layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			if (screenType == 1) {
				layoutParams.topMargin = 200;
			}
			cupView.setLayoutParams(layoutParams);
		}

	}

	/**
	 * 压入动画效果
	 */
	void doChocolateAnimator() {

		// 准备需要的动画的属性：透明度 、缩放属性
		ObjectAnimator imageAnimator1 = ObjectAnimator.ofFloat(chocolateView,
				"scaleX", 0.5f, 1.0f);
		ObjectAnimator imageAnimator2 = ObjectAnimator.ofFloat(chocolateView,
				"scaleY", 0.5f, 1.0f);
		ObjectAnimator imageAnimator3 = ObjectAnimator.ofFloat(chocolateView,
				"alpha", 0.5f, 1.0f);

		// 准备动画集合
		AnimatorSet animatorSet = new AnimatorSet();

		// 所有的动画效果同时进行
		animatorSet.playTogether(imageAnimator1, imageAnimator2, imageAnimator3);

		// 设置动画的执行时间 1秒
		animatorSet.setDuration(1000);

		// 开始执行
		animatorSet.start();
	}

	/**
	 * Each of the four stars moves diagonally away from its start and loops forever, because its
	 * two animators repeat without limit; the sets run until cancelStarAnimators cancels them.
	 */
	void doCupStarAnimator() {
		// Cancels the sets from the previous cup gift before the fields are replaced, so old loops
		// are not left running on the same stars.
		cancelStarAnimators();
		inSet1 = new AnimatorSet();
		inSet2 = new AnimatorSet();
		inSet3 = new AnimatorSet();
		inSet4 = new AnimatorSet();

		// For a point of 1080 by 1920, star 1 moves 270 px down (1920/6 - 50) and 230 px right
		// (1080/6 + 50); integer division drops any remainder.
		ObjectAnimator star1Aniamtor = ObjectAnimator.ofFloat(ivStar1,
				"translationY", 0, point.y / 6 - 50);
		ObjectAnimator star2Aniamtor = ObjectAnimator.ofFloat(ivStar1,
				"translationX", 0, point.x / 6 + 50);
		inSet1.playTogether(star1Aniamtor, star2Aniamtor);
		inSet1.setDuration(1000);
		star1Aniamtor.setRepeatCount(-1);
		star2Aniamtor.setRepeatCount(-1);

		ObjectAnimator star3Aniamtor = ObjectAnimator.ofFloat(ivStar2,
				"translationY", 0, -point.y / 6 + 100);
		ObjectAnimator star4Aniamtor = ObjectAnimator.ofFloat(ivStar2,
				"translationX", 0, point.x / 6 + 100);
		inSet2.playTogether(star3Aniamtor, star4Aniamtor);
		inSet2.setDuration(1000);
		star3Aniamtor.setRepeatCount(-1);
		star4Aniamtor.setRepeatCount(-1);

		ObjectAnimator star5Aniamtor = ObjectAnimator.ofFloat(ivStar3,
				"translationY", 0, -point.y / 6 + 100);
		ObjectAnimator star6Aniamtor = ObjectAnimator.ofFloat(ivStar3,
				"translationX", 0, -point.x / 6 - 100);
		inSet3.playTogether(star5Aniamtor, star6Aniamtor);
		inSet3.setDuration(1000);
		star5Aniamtor.setRepeatCount(-1);
		star6Aniamtor.setRepeatCount(-1);

		ObjectAnimator star7Aniamtor = ObjectAnimator.ofFloat(ivStar4,
				"translationY", 0, point.y / 6 - 50);
		ObjectAnimator star8Aniamtor = ObjectAnimator.ofFloat(ivStar4,
				"translationX", 0, -point.x / 6 - 50);
		star7Aniamtor.setRepeatCount(-1);
		star8Aniamtor.setRepeatCount(-1);

		inSet4.playTogether(star7Aniamtor, star8Aniamtor);
		inSet4.setDuration(1000);

		// Cancelling an AnimatorSet also delivers onAnimationEnd, so this listener hides star 1
		// when case 12 cancels the loop.
		inSet1.addListener(new Animator.AnimatorListener() {

			@Override
			public void onAnimationStart(Animator arg0) {
				ivStar1.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animator arg0) {

			}

			@Override
			public void onAnimationEnd(Animator arg0) {
				ivStar1.setVisibility(View.GONE);

			}

			@Override
			public void onAnimationCancel(Animator arg0) {

			}
		});

		inSet2.addListener(new Animator.AnimatorListener() {

			@Override
			public void onAnimationStart(Animator arg0) {
				ivStar2.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animator arg0) {

			}

			@Override
			public void onAnimationEnd(Animator arg0) {
				ivStar2.setVisibility(View.GONE);

			}

			@Override
			public void onAnimationCancel(Animator arg0) {

			}
		});

		inSet3.addListener(new Animator.AnimatorListener() {

			@Override
			public void onAnimationStart(Animator arg0) {
				ivStar3.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animator arg0) {

			}

			@Override
			public void onAnimationEnd(Animator arg0) {
				ivStar3.setVisibility(View.GONE);

			}

			@Override
			public void onAnimationCancel(Animator arg0) {

			}
		});

		inSet4.addListener(new Animator.AnimatorListener() {

			@Override
			public void onAnimationStart(Animator arg0) {
				ivStar4.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animator arg0) {

			}

			@Override
			public void onAnimationEnd(Animator arg0) {
				ivStar4.setVisibility(View.GONE);

			}

			@Override
			public void onAnimationCancel(Animator arg0) {

			}
		});

		// This local Handler shadows the field; it is created on the UI thread inside an animation
		// callback, so the Timer tasks below can start the sets safely.
		final Handler handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {

				if (msg.what == 1) {
					inSet1.start();

				} else if (msg.what == 2) {
					inSet2.start();
				} else if (msg.what == 3) {
					inSet3.start();

				} else if (msg.what == 4) {
					inSet4.start();

				}

				super.handleMessage(msg);
			}

		};

		final TimerTask timerTask1 = new TimerTask() {

			@Override
			public void run() {
				Message message = new Message();
				message.what = 1;
				handler.sendMessage(message);

			}
		};
		Timer timer1 = new Timer();
		// Start delays stagger the stars: star 1 at 1 ms, star 3 at 100 ms, star 2 at 500 ms and
		// star 4 at 600 ms.
		timer1.schedule(timerTask1, 1);

		final TimerTask timerTask2 = new TimerTask() {

			@Override
			public void run() {
				Message message = new Message();
				message.what = 2;
				handler.sendMessage(message);

			}
		};
		Timer timer2 = new Timer();
		timer2.schedule(timerTask2, 500);

		final TimerTask timerTask3 = new TimerTask() {

			@Override
			public void run() {
				Message message = new Message();
				message.what = 3;
				handler.sendMessage(message);

			}
		};
		Timer timer3 = new Timer();
		timer3.schedule(timerTask3, 100);

		final TimerTask timerTask4 = new TimerTask() {

			@Override
			public void run() {
				Message message = new Message();
				message.what = 4;
				handler.sendMessage(message);

			}
		};
		Timer timer4 = new Timer();
		timer4.schedule(timerTask4, 600);

	}

	/**
	 * Checking only inSet1 is enough, because doCupStarAnimator always assigns all four sets
	 * together.
	 */
	private void cancelStarAnimators() {
		if (null != inSet1) {
			inSet1.cancel();
			inSet2.cancel();
			inSet3.cancel();
			inSet4.cancel();
		}
	}

	/**
	 * Drops the whole cup view into place and fades its cup, white and yellow images in; once the
	 * fade ends, it shows the stars and dot and starts the rotations and star loops.
	 */
	void doCupInAnimator(final String name) {

		AnimatorSet inSet = new AnimatorSet();

		// The view starts a quarter of point.y above its place, for example 480 px up for a y of
		// 1920, and slides to 0 in 500 ms.
		ObjectAnimator layOutAnimator = ObjectAnimator.ofFloat(cupView,
				"translationY", -point.y / 4, 0);

		ObjectAnimator layOutAnimator1 = ObjectAnimator.ofFloat(ivCup, "alpha",
				0, 1.0f);
		ObjectAnimator layOutAnimator2 = ObjectAnimator.ofFloat(ivWhite,
				"alpha", 0, 1.0f);
		ObjectAnimator layOutAnimator3 = ObjectAnimator.ofFloat(ivYellow,
				"alpha", 0, 1.0f);

		layOutAnimator.setDuration(500);
		layOutAnimator1.setDuration(1000);
		layOutAnimator2.setDuration(1000);
		layOutAnimator3.setDuration(1000);
		layOutAnimator.start();
		layOutAnimator1.start();
		layOutAnimator2.start();
		layOutAnimator3.start();

		// The listener is added after start but before the 1000 ms fade can end, so its end
		// callback still fires.
		layOutAnimator3.addListener(new AnimatorListenerAdapter() {

			@Override
			public void onAnimationEnd(Animator animation) {
				ivStar1.setVisibility(View.VISIBLE);
				ivStar2.setVisibility(View.VISIBLE);
				ivStar3.setVisibility(View.VISIBLE);
				ivStar4.setVisibility(View.VISIBLE);
				ivDot.setVisibility(View.VISIBLE);
				doCupWhiteAnimator();
				doCupYellowAnimator();
				doCupStarAnimator();
			}
		});

		layOutAnimator.addListener(new Animator.AnimatorListener() {

			@Override
			public void onAnimationStart(Animator arg0) {

			}

			@Override
			public void onAnimationRepeat(Animator arg0) {

			}

			// The sender text appears only after the 500 ms drop has finished, not while the cup
			// is moving.
			@Override
			public void onAnimationEnd(Animator arg0) {
				strokeTextViewCup.setText(name + "送的礼物");
			}

			@Override
			public void onAnimationCancel(Animator arg0) {

			}
		});

	}

	/**
	 * Turns the white image 150 degrees clockwise over 5 seconds, while the yellow one turns 300
	 * degrees the other way.
	 */
	private void doCupWhiteAnimator() {
		ObjectAnimator whiteAnimator = ObjectAnimator.ofFloat(ivWhite,
				"rotation", 0, 150);
		whiteAnimator.setDuration(5000);
		whiteAnimator.start();

	}

	private void doCupYellowAnimator() {
		ObjectAnimator yellowAnimator = ObjectAnimator.ofFloat(ivYellow,
				"rotation", 0, -300);
		yellowAnimator.setDuration(5000);
		yellowAnimator.start();

	}

	private void doInAnimator(View view) {
		inSet = new AnimatorSet();

		Display display = ((Activity) cxt).getWindowManager()
				.getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);

		ObjectAnimator downAnim = ObjectAnimator.ofFloat(view, "translationX",
				0.0f, 0.0f);
		ObjectAnimator downAnim1 = ObjectAnimator.ofFloat(view,
				"translationY", 0.0f, (float) (size.y / 4));

		ObjectAnimator downAnim5 = ObjectAnimator.ofFloat(view, "scaleX", 0.5f,
				1.0f);
		ObjectAnimator downAnim6 = ObjectAnimator.ofFloat(view, "scaleY", 0.5f,
				1.0f);

		inSet.playTogether(downAnim, downAnim1, downAnim5, downAnim6);
		inSet.setInterpolator(new AccelerateInterpolator());
		inSet.setDuration(300);

		inSet.addListener(new AnimatorAdapter() {

			@Override
			public void onAnimationEnd(Animator animator) {
				doShakeAnimator(mCup);
			}

		});

		inSet.start();
	}

	private void doShakeAnimator(View light) {
		AnimatorSet shakeSet = new AnimatorSet();

		ObjectAnimator shakeAnim1 = ObjectAnimator.ofFloat(light, "scaleX",
				1.0f, 1.2f, 1.0f);
		ObjectAnimator shakeAnim2 = ObjectAnimator.ofFloat(light, "scaleY",
				1.0f, 1.2f, 1.0f);

		shakeSet.playTogether(shakeAnim1, shakeAnim2);
		shakeSet.setDuration(400);

		shakeSet.addListener(new AnimatorAdapter() {

			@Override
			public void onAnimationEnd(Animator animator) {
				handler.postDelayed(new Runnable() {
					public void run() {
						doOutAnimator(mCup);
					}
				}, 6000);
			}

		});

		shakeSet.start();
	}

	private void doOutAnimator(View light) {
		outSet = new AnimatorSet();
		ObjectAnimator outAnim1 = ObjectAnimator.ofFloat(light, "ScaleX", 1.2f,
				0.0f);
		ObjectAnimator outAnim2 = ObjectAnimator.ofFloat(light, "ScaleY", 1.2f,
				0.0f);

		outSet.playTogether(outAnim1, outAnim2);
		outSet.setDuration(400);
		outSet.setInterpolator(new AccelerateInterpolator());
		outSet.start();
		handler.sendEmptyMessageAtTime(GET_QUEUE_GIFT, 1000);
	}

	// 外部调用
	public void showGift() {
		// Must be called once to start the loop; the first poll happens 1 second later, and later
		// polls are scheduled by the Handler itself.
		handler.sendEmptyMessageDelayed(GET_QUEUE_GIFT, 1000);
	}

	/**
	 * Ends the polling loop at its next poll, when the screen that shows the gifts goes.
	 */
	public void stop() {
		stopped = true;
	}

	/**
	 * 调用此进行添加礼物
	 */
	public boolean addGift(GiftMetaInfor vo) {
		// A null gift is refused with false and never enters the queue.
		if (null != vo) {
			return queue.offer(vo);
		} else {
			return false;
		}
	}

	/**
	 * Empty implementations of all four callbacks, so a subclass overrides only the events it
	 * needs.
	 */
	class AnimatorAdapter implements Animator.AnimatorListener {

		@Override
		public void onAnimationCancel(Animator arg0) {

		}

		@Override
		public void onAnimationEnd(Animator arg0) {

		}

		@Override
		public void onAnimationRepeat(Animator arg0) {

		}

		@Override
		public void onAnimationStart(Animator arg0) {

		}

	}
}
