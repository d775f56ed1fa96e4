/*
 * An ImageView that floats a randomly coloured heart upward and then removes itself. show builds
 * one, sets a start point 10 px above the given spot and a random end point above and to the left,
 * starts the animation, and then adds the view to the parent. startLoveAnimation runs a 2 s
 * position animation, computed by LoveEvaluator and applied in onAnimationUpdate, together with a
 * 0.5 s grow from 20% to full size. Both points must be set before starting.
 */
package com.elnetec.chaoshengbo.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.elnetec.chaoshengbo.R;

import java.util.Random;

/**
 * 爱心动画View
 *
 */
public class LoveAnimView extends ImageView implements ValueAnimator.AnimatorUpdateListener {

    private Point mStartPoint,mEndPoint;
    /**
     * Self-reference that clear() sets to null once the animation ends.
     */
    private LoveAnimView loveAnimView=this;  // 爱心对象

    public LoveAnimView(Context context) {
        this(context, null);
    }

    public LoveAnimView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoveAnimView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        //随机生成爱心的颜色:
        int loveNum= new Random().nextInt(4);
        switch (loveNum)
        {
           case 0:
               this.setImageResource(R.drawable.img_fenxin);
               break;
           case 1:
               this.setImageResource(R.drawable.img_hongxin);
               break;
           case 2:
               this.setImageResource(R.drawable.img_huangxin);
               break;
           case 3:
               this.setImageResource(R.drawable.img_lvxin);
               break;
        }

    }

    public void setStartPosition(Point startPosition)
    {
        // Changes the caller's Point: y moves 10 px up before it is stored.
        startPosition.y-=10;
        mStartPoint=startPosition;

    }

    public void setEndPosition(Point endPosition)
    {
        mEndPoint=endPosition;
    }


    /**
     * Quadratic Bézier with the control point at the midpoint of start and end, which makes the
     * path a straight line at constant speed. For start (100,500), end (80,200) and t = 0.5: x =
     * 25 + 45 + 20 = 90 and y = 125 + 175 + 50 = 350.
     */
    class LoveEvaluator implements TypeEvaluator <Point>{
        private  Point dirPoint;

        @Override
        public Point evaluate(float t, Point startValue, Point endValue) {
            int dirPointX = (startValue.x +(endValue.x))/2;
            int dirPointY = (startValue.y+ endValue.y)/2;
            dirPoint = new Point(dirPointX,dirPointY);

            int x = (int) (startValue.x * Math.pow((1 - t), 2) + 2 * t * (1 - t) * dirPoint.x + Math.pow(t, 2) * endValue.x);
            int y = (int) ((startValue.y * Math.pow((1 - t), 2) + 2 * t * (1 - t) * dirPoint.y + Math.pow(t, 2) * endValue.y));
            return new Point(x, y);
        }
    }

    public void startLoveAnimation(){
        if(mStartPoint==null||mEndPoint==null){

            throw new IllegalArgumentException("mStartPoint is not null or mEndPoint is not null");
        }

        LoveEvaluator loveAnimViewPointEvaluator= new LoveEvaluator();

        // Each frame's interpolated Point is delivered to onAnimationUpdate through the listener
        // added next.
        ValueAnimator loveAnimator=ValueAnimator.ofObject(loveAnimViewPointEvaluator,mStartPoint,mEndPoint);

        loveAnimator.addUpdateListener(this);

        loveAnimator.setDuration(2000);

        loveAnimator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                //将IMAGEVIEW从ViewGroup中移除
                ViewGroup parent=(ViewGroup)LoveAnimView.this.getParent();
                LoveAnimView.this.setAlpha(0);
                parent.removeView(LoveAnimView.this);

                //清空自身引用
                LoveAnimView.this.clear();

            }
        });

        // 以下是爱心XY轴放大动画:
        ObjectAnimator scalex=ObjectAnimator.ofFloat(this,"scaleX",0.2f,1.0f);
        scalex.setDuration(500);
        ObjectAnimator scaley=ObjectAnimator.ofFloat(this,"scaleY",0.2f,1.0f);
        scaley.setDuration(500);

        loveAnimator.setInterpolator(new LinearInterpolator());

        AnimatorSet animatorSet=new AnimatorSet();
        animatorSet.playTogether(loveAnimator,scalex,scaley);
        animatorSet.start();

    }

    private  void  clear(){
        loveAnimView=null;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        Point point=(Point)valueAnimator.getAnimatedValue();
        this.setX(point.x);
        this.setY(point.y);
        // Alpha is the current y divided by the start y, so the heart fades as it rises: a start y
        // of 490 and a current y of 245 give 0.5.
        float alpha=point.y*1.0f/mStartPoint.y;
        this.setAlpha(alpha);
        this.invalidate();
    }



    /**
     * Creates one heart at (startx, starty), starts it, and adds it to parentView.
     */
    public static void show(Context context,int startx,int starty,ViewGroup parentView){

        // IMAGEVIEW的布局参数(大小):
        ViewGroup.LayoutParams layoutParams=new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        LoveAnimView loveAnimView=new LoveAnimView(context);
        loveAnimView.setLayoutParams(layoutParams);

        // 设置爱心开始播放的位置坐标, 和结束坐标:
        loveAnimView.setStartPosition(new Point(startx,starty));
        // The end point is 0 to 49 px left of startx and 200 to 499 px above starty.
        loveAnimView.setEndPosition(new Point(startx-(int)(Math.random()*50), starty-((int)(Math.random()*300)+200)));

        // 调用点赞动画的开始动画的方法:
        loveAnimView.startLoveAnimation();
        parentView.addView(loveAnimView);

    }

}
