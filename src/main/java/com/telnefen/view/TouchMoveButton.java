/*
 * Shows a row of three image buttons and tracks which one a finger position is over. setXY
 * highlights the hovered button and shows only its label, while getUpButton highlights it and
 * reports which one was chosen. Both store the point in curX and curY before calling whichButton,
 * which tests each wrapper layout in turn against a small box at that point. init must run first,
 * because it fills the arrays and text views that every other method uses.
 */
package com.telnefen.view;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnefen.qiuheti.R;

public class TouchMoveButton extends LinearLayout{

	/***
	 * 背景View
	 */
	RelativeLayout selBtnBgLay;
	/***放图片的按钮s*/
	ImageView[] btns;
	/***三个Button的包裹的背景*/
	public RelativeLayout[] rLatyout;
	RelativeLayout move_Layout1,move_Layout2,move_Layout3;
	/***当前手指的位置X Y*/
	float curX,curY;
	
	TextView tv_shangheti,tv_newcamera,tv_xiaheti;
	
	public TouchMoveButton(Context context) {
		super(context);
		init(context);
	}

	public TouchMoveButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/***
	 * 
	 * @param x 设置X
	 * @param y 设置Y
	 */
	public void setXY(float x,float y){
		// whichButton reads these fields rather than taking arguments, so they must be set before
		// it is called.
		this.curX=x;
		this.curY=y;
		// Results 0, 1 and 2 each swap in the highlighted image for that slot and show only that
		// slot's label. The other two slots get their normal images.
		switch (whichButton()) {
		case 0:
			btns[0].setImageResource(R.drawable.mlcamera_photo4);
			btns[1].setImageResource(R.drawable.mlcamera_photo2);
			btns[2].setImageResource(R.drawable.mlcamera_photo3);
			tv_shangheti.setVisibility(View.VISIBLE);
			tv_newcamera.setVisibility(View.GONE);
			tv_xiaheti.setVisibility(View.GONE);
			break;
		case 1:
			btns[0].setImageResource(R.drawable.mlcamera_photo1);
			btns[1].setImageResource(R.drawable.mlcamera_photo5);
			btns[2].setImageResource(R.drawable.mlcamera_photo3);
			tv_shangheti.setVisibility(View.GONE);
			tv_newcamera.setVisibility(View.VISIBLE);
			tv_xiaheti.setVisibility(View.GONE);
			break;
		case 2:
			btns[0].setImageResource(R.drawable.mlcamera_photo1);
			btns[1].setImageResource(R.drawable.mlcamera_photo2);
			btns[2].setImageResource(R.drawable.mlcamera_photo6);
			tv_shangheti.setVisibility(View.GONE);
			tv_newcamera.setVisibility(View.GONE);
			tv_xiaheti.setVisibility(View.VISIBLE);
			break;

		// whichButton gives -1 when the point touches none of the wrappers. All images then go
		// back to normal and all labels are hidden.
		default:
			btns[0].setImageResource(R.drawable.mlcamera_photo1);
			btns[1].setImageResource(R.drawable.mlcamera_photo2);
			btns[2].setImageResource(R.drawable.mlcamera_photo3);
			tv_shangheti.setVisibility(View.GONE);
			tv_newcamera.setVisibility(View.GONE);
			tv_xiaheti.setVisibility(View.GONE);
			break;
		}
	}
	
	/***
	 * 
	 * @Desc:获取某个点击的Button角标
	 * @param x
	 * @param y
	 * @return 
	 * 返回1 第一个按钮
	 * 返回2 第二个按钮
	 * 返回3 第三个按钮
	 * 其他 没找到，或在外部
	 */
	public int getUpButton(float x,float y){
		this.curX=x;
		this.curY=y;
		// It stays -1 when no wrapper is hit. In that case the images are left as the last call
		// set them.
		int changeIndex=-1;
		switch (whichButton()) {
		case 0:
			// Results are one-based here, unlike the zero-based result of whichButton.
			changeIndex=1;
			btns[0].setImageResource(R.drawable.mlcamera_photo4);
			btns[1].setImageResource(R.drawable.mlcamera_photo2);
			btns[2].setImageResource(R.drawable.mlcamera_photo3);
			break;
		case 1:
			changeIndex=2;
			btns[0].setImageResource(R.drawable.mlcamera_photo1);
			btns[1].setImageResource(R.drawable.mlcamera_photo5);
			btns[2].setImageResource(R.drawable.mlcamera_photo3);
			break;
		case 2:
			changeIndex=3;
			btns[0].setImageResource(R.drawable.mlcamera_photo1);
			btns[1].setImageResource(R.drawable.mlcamera_photo2);
			btns[2].setImageResource(R.drawable.mlcamera_photo6);
			break;

		}
		return changeIndex;
	}
	/***
	 * 
	 * @Desc:初始化
	 *
	 * @param context
	 */
	private void init(Context context){
		// Inflated with no parent, so its size comes from the layout params passed to addView
		// below.
		selBtnBgLay=(RelativeLayout) LayoutInflater.from(context).inflate(R.layout.popview, null);
		btns=new ImageView[3];
		rLatyout = new RelativeLayout[3];
		// The order of this array decides both the index returned by whichButton and which wrapper
		// wins when the test box touches two of them.
		rLatyout[0]=(RelativeLayout) selBtnBgLay.findViewById(R.id.move_rlshangheti);
		rLatyout[1]=(RelativeLayout) selBtnBgLay.findViewById(R.id.move_rlnewcamera);
		rLatyout[2]=(RelativeLayout) selBtnBgLay.findViewById(R.id.move_rlxiaheti);
		btns[0]=(ImageView) selBtnBgLay.findViewById(R.id.btn_shangheti);
		btns[1]=(ImageView) selBtnBgLay.findViewById(R.id.btn_newcamera);
		btns[2]=(ImageView) selBtnBgLay.findViewById(R.id.btn_xiaheti);
		tv_shangheti=(TextView) selBtnBgLay.findViewById(R.id.tv_shangheti);
		tv_newcamera=(TextView) selBtnBgLay.findViewById(R.id.tv_newcamera);
		tv_xiaheti=(TextView) selBtnBgLay.findViewById(R.id.tv_xiaheti);
		RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		addView(selBtnBgLay, layoutParams);
	}
	
	/***
	 * 
	 * @Desc：哪个button
	 *
	 * @return 
	 * 返回0 第一个按钮
	 * 返回1 第二个按钮
	 * 返回2 第三个按钮
	 * 返回-1 没找到，或在外部
	 */
	private int whichButton() {
		// Checks slot 0 first, so the lowest matching index is returned.
		for (int i = 0; i < rLatyout.length; i++) {
			if (isTwoViewClose(rLatyout[i],curX,curY))
				return i;
		}
		return -1;
	}
	
	/***
	 * 判断View与当前点附近的区域是否相交
	 */
	private boolean isTwoViewClose(View src, float x, float y) {
		RectF rectSrc = getNormalRect(src);
		// The box runs 10 units right of and below the point. For a wrapper spanning left 0 to
		// 100, a point at x = -5 gives -5..5 and counts as a hit. A point at x = -10 gives -10..0,
		// which only touches the edge and is not a hit.
		RectF rectTar = new RectF(x, y, x + 10, y+10);
		return rectSrc.intersect(rectTar);
	}
	
	/***
	 * 得到一个View的矩型
	 */
	private RectF getNormalRect(View view) {
		// getLeft and getTop are measured in the parent's coordinates, so the touch point must be
		// given in that same coordinate space.
		return new RectF(view.getLeft(), view.getTop(), view.getLeft()
				+ view.getWidth(), view.getTop() + view.getHeight());
	}
}
