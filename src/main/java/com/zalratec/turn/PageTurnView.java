/*
 * Draws a corner page-curl for a reader, one finger-driven or scroller-driven frame at a time, and
 * commits the page change when a turn finishes. Touch and scroller positions go into touchPoint.
 * onDraw calls calcPoints to derive the fold geometry from touchPoint and the chosen corner, then
 * paints four layers into the off-screen pageBitmap: the current page outside the curl, the
 * revealed next or previous page, the fold shadows, and a mirrored, dimmed back of the curled
 * page. onTouchEvent picks the corner and the direction, and on release either starts a Scroller
 * animation (goNext, goFormerAnim) or snaps back (goBack). The scheduled tasks and showNext or
 * goFormer then rotate the three page bitmaps and move the BookLayout page index.
 */
package com.zalratec.turn;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.Region.Op;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.GradientDrawable.Orientation;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.WindowManager;
import android.widget.Scroller;
import android.widget.Toast;

import com.lantarel.R;
import com.lantarel.menu.MenuDemoActivity;
import com.zalratec.EkdBookReader;
import com.zalratec.ReaderSettings;
import com.norvilor.AppUtils;

public final class PageTurnView extends View {
	/**
	 * The three page images. currentPage is shown flat, and the curl reveals nextPage on a forward
	 * turn or prevPage on a backward one. showNext and goFormer rotate these references, and the
	 * setters below replace them.
	 */
	Bitmap currentPage;
	Bitmap prevPage;
	Bitmap nextPage;

    /**
     * Finger or scroller position of the curled corner's tip; every fold point below is derived
     * from it by calcPoints.
     */
    PointF touchPoint;
    private PointF startPoint;
    /**
     * Fold geometry set by calcPoints. controlPoint lies on the corner's row and controlPoint2 on
     * the corner's column. startPoint and endPoint are where the two curved fold edges begin,
     * crossPoint1/2 are where the edges from the tip meet the start-end line, and
     * leftCtrlPoint/rightCtrlPoint are points on those curves used to outline the shadows.
     */
    private PointF controlPoint;
    private PointF leftCtrlPoint;
    private PointF crossPoint1;
    private PointF endPoint;
    private PointF controlPoint2;
    private PointF rightCtrlPoint;
    private PointF crossPoint2;
    
    private int screenWidth;
    private int screenHeight;
    /**
     * The page corner being curled, always one of (0,0), (0,screenHeight), (screenWidth,0) or
     * (screenWidth,screenHeight).
     */
    int cornerX;
    int cornerY;
    /**
     * True for the bottom-left and top-right corners; it selects which mirror-image gradient and
     * bound offsets each shadow uses.
     */
    private boolean isDiagonalCorner;
    private float midX;
    private float midY;
    /**
     * Outline of the curled-away region, built in onDraw; drawPageBack also clips to it, so onDraw
     * must build it first.
     */
    private Path currentPagePath;
    /**
     * Scratch path reused for every shadow region and for the revealed page region; each user
     * resets it before building.
     */
    private Path shadowPath;
    private GradientDrawable foldShadowLeft;
    private GradientDrawable foldShadowRight;
    private GradientDrawable pageEdgeShadowRight;
    private GradientDrawable pageEdgeShadowLeft;
    private GradientDrawable foldShadowRightFace;
    private GradientDrawable foldShadowLeftFace;
    private GradientDrawable topFoldShadow;
    private GradientDrawable bottomFoldShadow;
    /**
     * Straight distance from touchPoint to the corner; sets the edge-shadow width in drawPageBack.
     */
    private float touchDistance;
    /**
     * Length used for the long side of the shadow strips, so they reach across the whole page
     * whatever their rotation.
     */
    private float diagonal;
    /**
     * Rotation, in degrees, of the fold line; computed in drawPageBack and reused by onDraw for
     * the final fold shadow, so drawPageBack must run first.
     */
    private float touchAngle;
    /**
     * Off-screen frame every layer is painted into; onDraw copies it to the view canvas in one
     * step at the end.
     */
    private Bitmap pageBitmap;
    private Paint bitmapPaint;
    Scroller scroller;
    Canvas pageCanvas;

    private int[] edgeColors;
    private int[] foldColors;
    /**
     * isNextPending and isFormerPending mark a forward or backward animation whose page swap has
     * not been committed yet; isBackward says the curl reveals prevPage instead of nextPage.
     */
    boolean isNextPending;
    boolean isFormerPending;
    boolean isBackward;

    /**
     * 3x3 affine values for the page reflection; only entries 0, 1, 3 and 4 are rewritten per
     * frame, so the last entry must stay 1 and the translation entries 0.
     */
    private float[] matrixValues;

    private Paint shadowPaint;
    private Matrix shadowMatrix;
    /**
     * Scales each colour channel by 0.55, adds 80 and halves alpha; used to paint the back of the
     * curled page.
     */
    private ColorMatrixColorFilter colorFilter;
    Context context;

    private Handler handler;

    BookLayout bookLayout;

    private VelocityTracker velocityTracker;
    /**
     * Set after a menu tap so the next canTurnPage call swallows its end-of-book toast once, and
     * so ACTION_MOVE ignores the drag.
     */
    private boolean suppressToast;
    private EkdBookReader readerManager;
    
    private Toast lastPageToast;
    private Toast firstPageToast;
    private long touchDownTime;
    /**
     * True while a scroller turn runs; onTouchEvent ignores all input then and calcPoints skips
     * its on-screen clamp.
     */
    boolean isAnimating;
	private boolean isDragging;
	/**
	 * Becomes true on the first fast horizontal move of a gesture; only then are the corner and
	 * direction decided from velocity, and a release without it counts as a tap.
	 */
	private boolean isTurnResponse;
    private Dialog loadingDialog;
    private ProgressDialog progressDialog;
    private Handler animHandler;
    private float[] touchRatio;
    private float[] touchRatioB;
    private float[] edgeRatio;
    /**
     * Central tap zone that opens the options menu, spanning 30% to 70% of the activity's width
     * and height.
     */
    private Rect menuArea;
    
    public PageTurnView(Context context, BookLayout bookLayout, int screenWidth, int screenHeight) {
        super(context);
        // Defaults of 320x480 apply unless both passed sizes are non-zero.
        this.screenWidth = 320;
        this.screenHeight = 480;
        this.cornerX = 0;
        this.cornerY = 0;
        this.currentPage = null;
        this.prevPage = null;
        this.nextPage = null;
        this.touchPoint = new PointF();
        this.startPoint = new PointF();
        this.controlPoint = new PointF();
        this.leftCtrlPoint = new PointF();
        this.crossPoint1 = new PointF();
        this.endPoint = new PointF();
        this.controlPoint2 = new PointF();
        this.rightCtrlPoint = new PointF();
        this.crossPoint2 = new PointF();
        this.matrixValues = new float[]{0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 1.0F};
        this.isNextPending = false;
        this.isFormerPending = false;
        this.isBackward = false;
        this.handler = new Handler();
        this.velocityTracker = null;
        this.isAnimating = false;
        this.isDragging = false;
        this.isTurnResponse = false;
        this.animHandler = new FlipHandler(this);
        this.touchRatio = new float[]{0.3F, 0.3F};
        this.touchRatioB = new float[]{0.3F, 0.3F};
        this.edgeRatio = new float[]{0.4F, 0.4F};
        this.context = context;
        // The context must be a MenuDemoActivity; the casts here and in goNext, showNext and
        // onTouchEvent throw ClassCastException otherwise.
        readerManager = ((MenuDemoActivity)context).book;
        firstPageToast = Toast.makeText(context, "已经是本书第一页", Toast.LENGTH_SHORT);
        lastPageToast = Toast.makeText(context, "已经是本书最后一页", Toast.LENGTH_SHORT);
        this.bookLayout = bookLayout;
        if (screenWidth != 0 && screenHeight != 0) {
            this.screenWidth = screenWidth;
            this.screenHeight = screenHeight;
        }

        Log.i("Turn_Eff", "screen w=" + screenWidth + " h=" + this.screenHeight);
        // Example: for 320x480 this is hypot(320, 580), about 662.4.
        this.diagonal = (float)Math.hypot(this.screenWidth, this.screenHeight + 100);
        this.currentPagePath = new Path();
        this.shadowPath = new Path();
        int[] shadowColors = new int[]{3355443, -1338821837};
        this.foldShadowLeft = new GradientDrawable(Orientation.RIGHT_LEFT, shadowColors);
        this.foldShadowLeft.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        this.foldShadowRight = new GradientDrawable(Orientation.LEFT_RIGHT, shadowColors);
        this.foldShadowRight.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        this.edgeColors = new int[]{-15658735, 1118481};
        this.pageEdgeShadowLeft = new GradientDrawable(Orientation.RIGHT_LEFT, this.edgeColors);
        this.pageEdgeShadowLeft.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        this.pageEdgeShadowRight = new GradientDrawable(Orientation.LEFT_RIGHT, this.edgeColors);
        this.pageEdgeShadowRight.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        this.foldColors = new int[]{-2146365167, 1118481};
        this.foldShadowRightFace = new GradientDrawable(Orientation.LEFT_RIGHT, this.foldColors);
        this.foldShadowRightFace.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        this.foldShadowLeftFace = new GradientDrawable(Orientation.RIGHT_LEFT, this.foldColors);
        this.foldShadowLeftFace.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        this.topFoldShadow = new GradientDrawable(Orientation.TOP_BOTTOM, this.foldColors);
        this.topFoldShadow.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        this.bottomFoldShadow = new GradientDrawable(Orientation.BOTTOM_TOP, this.foldColors);
        this.bottomFoldShadow.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        // The off-screen frame is fixed at the size chosen above; page bitmaps are drawn at (0,0)
        // into it without scaling.
        this.pageBitmap = Bitmap.createBitmap(this.screenWidth, this.screenHeight, Config.ARGB_8888);
        this.scroller = new Scroller(context);
        this.pageCanvas = new Canvas(this.pageBitmap);
        this.bitmapPaint = new Paint(4);
        this.shadowPaint = new Paint();
        this.shadowPaint.setAntiAlias(true);
        this.shadowPaint.setStyle(Style.FILL);
        // Placeholder images until the setters supply real pages.
        this.currentPage = BitmapFactory.decodeResource(this.getResources(), R.drawable.page1);
        this.nextPage = BitmapFactory.decodeResource(this.getResources(), R.drawable.page2);
        ColorMatrix matrix = new ColorMatrix();
        // The 4x5 colour matrix rows: each of R, G and B becomes 0.55*channel + 80, and alpha
        // becomes 0.5*alpha.
        float[] array = new float[]{0.55F, 0.0F, 0.0F, 0.0F, 80.0F, 0.0F, 0.55F, 0.0F, 0.0F, 80.0F, 0.0F, 0.0F, 0.55F, 0.0F, 80.0F, 0.0F, 0.0F, 0.0F, 0.5F, 0.0F};
        matrix.set(array);
        this.colorFilter = new ColorMatrixColorFilter(matrix);
        this.shadowMatrix = new Matrix();
		// Uses the activity's static screen size, not the width and height passed in, so the zone
		// can differ from the drawing area. Example: 320x480 gives Rect(96, 144, 224, 336).
		final int w = MenuDemoActivity.screenWidth;
		final int h = MenuDemoActivity.screenHeight;
		final int left = (int) (w * 0.3);
		final int top = (int) (h * 0.3);
		this.menuArea = new Rect(left, top, (int) (w * 0.4) + left, (int) (h * 0.4) + top);
    }

    /** Intersection of the line through lineStart/lineEnd with the line through otherStart/otherEnd. */
    private static PointF intersect(PointF lineStart, PointF lineEnd, PointF otherStart, PointF otherEnd) {
        // Each line is written as y = slope*x + offset, with offset = (x1*y2 - x2*y1)/(x1 - x2),
        // and the two equations are solved for x. A vertical line or two equal slopes make the
        // float divisions give infinity or NaN.
        PointF result = new PointF();
        float slope1 = (lineEnd.y - lineStart.y) / (lineEnd.x - lineStart.x);
        float offset1 = (lineStart.x * lineEnd.y - lineEnd.x * lineStart.y) / (lineStart.x - lineEnd.x);
        float slope2 = (otherEnd.y - otherStart.y) / (otherEnd.x - otherStart.x);
        float offset2 = (otherStart.x * otherEnd.y - otherEnd.x * otherStart.y) / (otherStart.x - otherEnd.x);
        result.x = (offset2 - offset1) / (slope1 - slope2);
        result.y = slope1 * result.x + offset1;
        return result;
    }

    /**
     * Chooses the nearest corner by halves, using integer halves of the screen size. Example on
     * 320x480: a touch at (300, 50) gives corner (320, 0), so isDiagonalCorner becomes true.
     */
    private void updateCorner(float touchX, float touchY) {
        if (touchX <= this.screenWidth / 2) {
            this.cornerX = 0;
        } else {
            this.cornerX = this.screenWidth;
        }

        if (touchY <= this.screenHeight / 2) {
            this.cornerY = 0;
        } else {
            this.cornerY = this.screenHeight;
        }

        // Falls through to true only for (0, screenHeight) or (screenWidth, 0); every other corner
        // returns false here.
        if (this.cornerX != 0 || this.cornerY != this.screenHeight) {
            if (this.cornerX != this.screenWidth || this.cornerY != 0) {
                this.isDiagonalCorner = false;
                return;
            }
        }

        this.isDiagonalCorner = true;
    }

    /**
     * Paints the revealed page in the area bounded by the start point, both curve points, the end
     * point and the corner, intersected with the curled region, then adds an edge shadow along the
     * fold. Does nothing for a null bitmap, which also leaves touchAngle unchanged from the last
     * frame.
     */
    private void drawPageBack(Canvas canvas, Bitmap bitmap) {
        if (bitmap != null) {
            this.shadowPath.reset();
            this.shadowPath.moveTo(this.startPoint.x, this.startPoint.y);
            this.shadowPath.lineTo(this.leftCtrlPoint.x, this.leftCtrlPoint.y);
            this.shadowPath.lineTo(this.rightCtrlPoint.x, this.rightCtrlPoint.y);
            this.shadowPath.lineTo(this.endPoint.x, this.endPoint.y);
            this.shadowPath.lineTo((float)this.cornerX, (float)this.cornerY);
            this.shadowPath.close();
            // Angle of the fold line from controlPoint to controlPoint2, measured against the
            // corner.
            this.touchAngle = (float)Math.toDegrees(Math.atan2((double)(this.controlPoint.x - (float)this.cornerX), (double)(this.controlPoint2.y - (float)this.cornerY)));
            int left;
            int right;
            GradientDrawable edgeShadow;
            // The edge shadow is a strip a quarter of touchDistance wide, on the side of
            // startPoint away from the corner for diagonal corners and toward it otherwise.
            // Example: start x 200 and touchDistance 113 give x from 172 to 200.
            if (this.isDiagonalCorner) {
                left = (int)this.startPoint.x;
                right = (int)(this.startPoint.x + this.touchDistance / 4.0F);
                edgeShadow = this.pageEdgeShadowRight;
            } else {
                left = (int)(this.startPoint.x - this.touchDistance / 4.0F);
                right = (int)this.startPoint.x;
                edgeShadow = this.pageEdgeShadowLeft;
            }

            canvas.save();
            canvas.clipPath(this.currentPagePath);
            canvas.clipPath(this.shadowPath, Op.INTERSECT);
            canvas.drawBitmap(bitmap, 0.0F, 0.0F, (Paint)null);
            // Rotating about startPoint lines the strip up with the fold; the strip starts at
            // startPoint.y and runs diagonal pixels long.
            canvas.rotate(this.touchAngle, this.startPoint.x, this.startPoint.y);
            edgeShadow.setBounds(left, (int)this.startPoint.y, right, (int)(this.diagonal + this.startPoint.y));
            edgeShadow.draw(canvas);
            canvas.restore();
        }
    }

    /**
     * Starts the forward-turn animation and returns whether it started. It refuses when loading is
     * blocked (also stopping auto-play) or when BookLayout reports the last page, each case with a
     * toast.
     */
    private boolean goNext(int duration) {
        boolean started;
        if (this.isLoadBlocked()) {
            MenuDemoActivity activity = (MenuDemoActivity)this.context;
            activity.showToast7("网络异常，请稍后再试");
            if (activity.autoPlayState) {
                activity.stopAutoPlay();
            }

            started = false;
        } else if (this.bookLayout.isLastPage()) {
            Log.v("demo", "is over");
            Toast.makeText(this.context, "已经到文章末尾", Toast.LENGTH_SHORT).show();
            started = false;
        } else {
            Log.v("demo", "goNext");
            // Scroll delta that carries the tip past the far side. Example from startCornerTurn:
            // corner (320,0), touch (315,5) gives dx = -(320 - (315-320)) = -325 and dy = -5.
            int dx = (int)(-(this.screenWidth - (this.touchPoint.x - (float)this.cornerX)));
            int dy = (int)(-(this.touchPoint.y - (float)this.cornerY));
            this.isAnimating = true;
            this.scroller.startScroll((int)this.touchPoint.x, (int)this.touchPoint.y, dx, dy, duration);
            // The end x is then fixed at -320, left of the screen, and the end y is snapped to the
            // corner's own row, so the curl finishes flat along that edge.
            this.scroller.setFinalX(-320);
            if (this.cornerY == this.screenHeight) {
                this.scroller.setFinalY(this.screenHeight);
            } else {
                this.scroller.setFinalY(0);
            }

            // Marks the swap as outstanding; onTouchEvent commits it through showNext if the flag
            // is still set when a touch is handled.
            this.isNextPending = true;
            this.bookLayout.updateTurnIndexes();
            // The loading dialog shows only for online reading, unless both preReading and
            // reloadDone are set, and only when canTurnRight reports true.
            if (this.readerManager.isOnlineRead() && !(ReaderSettings.preReading && ReaderSettings.reloadDone)) {
				if (this.bookLayout.canTurnRight()) {
					Log.i("aone", "loading is here");
					View view = LayoutInflater.from(this.context).inflate(
							R.layout.loading_data, null);
					this.loadingDialog = new Dialog(this.context,
							R.style.Theme_pfDialog);
					this.loadingDialog.setContentView(view);
					WindowManager.LayoutParams params = this.loadingDialog
							.getWindow().getAttributes();
					params.gravity = 48;
					params.y = 0;
					params.alpha = 0.7F;
					this.loadingDialog.onWindowAttributesChanged(params);
					this.loadingDialog.show();
				}
            }

            // ShowNextTask runs after 8/25 of the duration, e.g. 320 ms for a 1000 ms turn and 384
            // ms for 1200 ms.
            this.handler.postDelayed(new ShowNextTask(this), this.scroller.getDuration() * 8 / 25);
            Log.i("Turn_Eff", "gonext() finish>> mTouch.x=" + this.touchPoint.x + " mTouch.y" + this.touchPoint.y);
            started = true;
        }

        return started;
    }

    /**
     * Derives all fold points from touchPoint and the corner. Example: 320x480, corner (320,480),
     * touch (240,400) gives mid (280,440), controlPoint (280 - 40*40/40, 480) = (240,480),
     * controlPoint2 (320, 400), startPoint x 240 - 80/2 = 200, endPoint y 400 - 80/2 = 360 and
     * touchDistance about 113. If touchPoint sits exactly on the corner, the divisions by cornerX
     * - midX and cornerY - midY are by zero.
     */
    private void calcPoints() {
        this.midX = (this.touchPoint.x + (float)this.cornerX) / 2.0F;
        this.midY = (this.touchPoint.y + (float)this.cornerY) / 2.0F;
        this.controlPoint.x = this.midX - ((float)this.cornerY - this.midY) * ((float)this.cornerY - this.midY) / ((float)this.cornerX - this.midX);
        this.controlPoint.y = (float)this.cornerY;
        this.controlPoint2.x = (float)this.cornerX;
        this.controlPoint2.y = this.midY - ((float)this.cornerX - this.midX) * ((float)this.cornerX - this.midX) / ((float)this.cornerY - this.midY);
        this.startPoint.x = this.controlPoint.x - ((float)this.cornerX - this.controlPoint.x) / 2.0F;
        this.startPoint.y = (float)this.cornerY;
        
        // Keep the fold's start point on screen by pulling the touch point back toward the corner
        if ((this.startPoint.x < 0.0F || this.startPoint.x > this.screenWidth) && !isAnimating) {
			// A negative start x is first mirrored to screenWidth minus it, so both overflow cases
			// give a start value above screenWidth to scale by.
			if (this.startPoint.x < 0.0F)
				this.startPoint.x = this.screenWidth - this.startPoint.x;

			// Shrinks the tip's x distance from the corner by screenWidth/startPoint.x and scales
			// its y distance by the same ratio, keeping its direction from the corner. Example:
			// width 320, corner (320,480), touch (20,400), start x -40 gives 360, so x distance
			// 300 becomes 266.7 (touch x 53.3), and y distance 80 becomes 71.1 (touch y 408.9).
			float originalDistX = Math.abs(this.cornerX - this.touchPoint.x);
			float scaledDistX = this.screenWidth * originalDistX / this.startPoint.x;
			this.touchPoint.x = Math.abs(this.cornerX - scaledDistX);

			float scaledDistY = Math.abs(this.cornerX - this.touchPoint.x)
					* Math.abs(this.cornerY - this.touchPoint.y)
					/ originalDistX;
			this.touchPoint.y = Math.abs(this.cornerY - scaledDistY);
			
			// Repeats the main derivation with the moved tip; startPoint.y already equals cornerY
			// and needs no update.
			this.midX = (this.touchPoint.x + (float) this.cornerX) / 2.0F;
			this.midY = (this.touchPoint.y + (float) this.cornerY) / 2.0F;
			this.controlPoint.x = this.midX - ((float) this.cornerY - this.midY)
					* ((float) this.cornerY - this.midY)
					/ ((float) this.cornerX - this.midX);
			this.controlPoint.y = (float) this.cornerY;
			this.controlPoint2.x = (float) this.cornerX;
			this.controlPoint2.y = this.midY - ((float) this.cornerX - this.midX)
					* ((float) this.cornerX - this.midX)
					/ ((float) this.cornerY - this.midY);
			this.startPoint.x = this.controlPoint.x - ((float) this.cornerX - this.controlPoint.x) / 2.0F;
		}

        this.endPoint.x = (float)this.cornerX;
        this.endPoint.y = this.controlPoint2.y - ((float)this.cornerY - this.controlPoint2.y) / 2.0F;
        this.touchDistance = (float)Math.hypot(this.touchPoint.x - this.cornerX, this.touchPoint.y - this.cornerY);
        // Each intersection is taken between an edge from the tip and the start-end line; the
        // quarter-weighted averages below give points on the curved fold edges, used to outline
        // the shadows.
        this.crossPoint1 = intersect(this.touchPoint, this.controlPoint, this.startPoint, this.endPoint);
        this.crossPoint2 = intersect(this.touchPoint, this.controlPoint2, this.startPoint, this.endPoint);
        this.leftCtrlPoint.x = (this.startPoint.x + 2.0F * this.controlPoint.x + this.crossPoint1.x) / 4.0F;
        this.leftCtrlPoint.y = (2.0F * this.controlPoint.y + this.startPoint.y + this.crossPoint1.y) / 4.0F;
        this.rightCtrlPoint.x = (this.endPoint.x + 2.0F * this.controlPoint2.x + this.crossPoint2.x) / 4.0F;
        this.rightCtrlPoint.y = (2.0F * this.controlPoint2.y + this.endPoint.y + this.crossPoint2.y) / 4.0F;
    }

    /**
     * Commits a backward turn. Current becomes next and previous becomes current, the page index
     * drops by one and a new previous bitmap is requested. isFormerPending is cleared, isBackward
     * is set, the animation ends and the touch point is put on the corner itself.
     */
    final void goFormer() {
        // Called when a backward animation ends; it leaves the touch point exactly on the corner.
        Log.v("anoe1", "showFormer");
        this.bookLayout.updateTurnIndexes();
        this.bookLayout.updateViewAfterTurn2();
        this.isAnimating = false;
        this.isFormerPending = false;
        this.nextPage = null;
        this.nextPage = this.currentPage;
        this.currentPage = null;
        this.currentPage = this.prevPage;
        // The new prevPage is requested only after the index has been lowered.
        this.bookLayout.setIndexPage(this.bookLayout.getIndexPage() - 1);
        Log.v("update", "idx = " + this.bookLayout.getIndexPage());
        this.bookLayout.setPrevPageBitmap();
        if (!this.scroller.isFinished()) {
            this.scroller.abortAnimation();
        }

        // Clears the off-screen frame so no curl from the last frame shows before the next redraw.
        this.pageCanvas.drawColor(-5592406);
        this.touchPoint.x = (float)this.cornerX;
        this.touchPoint.y = (float)this.cornerY;
        this.isBackward = true;
        this.invalidatePage();
    }

    /**
     * Returns false at the last page on a forward turn, or when canGoBack() reports true on a
     * backward turn, showing the matching toast unless suppressToast is set. In that case it
     * clears the flag instead, so only one toast is skipped.
     */
    private boolean canTurnPage() {
        boolean canTurn = false;
        if (this.bookLayout.isLastPage() && !this.isBackward) {
            if (!this.suppressToast) {
                this.lastPageToast.show();
                System.gc();
            } else {
                this.suppressToast = false;
            }
        } else if (this.bookLayout.canGoBack() && this.isBackward) {
            if (!this.suppressToast) {
                this.firstPageToast.show();
                System.gc();
            } else {
                this.suppressToast = false;
            }

            Log.i("Turn_Eff", "<====");
        } else {
            canTurn = true;
        }

        return canTurn;
    }

    /**
     * Cancels a turn: the tip sits 0.09 px inside the corner, so the curl nearly vanishes, while
     * calcPoints never divides by a zero distance.
     */
    private void goBack() {
        try {
        	// Move the touch point just off the corner
			touchPoint.x = cornerX - 0.09f;
			touchPoint.y = cornerY - 0.09f;
        } catch (Exception e) {
            Log.v("liang", "goBack exp =" + e.toString());
            e.printStackTrace();
        }

    }

    /**
     * Closes whichever of the two loading dialogs is showing; either may be null if never opened.
     */
    final void dismissDialogs() {
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }

        if (this.loadingDialog != null && this.loadingDialog.isShowing()) {
            this.loadingDialog.dismiss();
        }
    }

    /**
     * When canGoBack() reports true this only logs, and no animation or pending flag is set.
     * Otherwise it scrolls the tip by the full screen size over 1000 ms, with the end x fixed at
     * twice the width and the end y snapped to the corner's row.
     */
    private void goFormerAnim() {
        if (this.bookLayout.canGoBack()) {
            Log.v("act", "former begin");
        } else {
            Log.v("aone1", "goFormer");
            this.isAnimating = true;
            this.scroller.startScroll((int)this.touchPoint.x, (int)this.touchPoint.y, this.screenWidth, this.screenHeight, 1000);
            this.scroller.setFinalX(this.screenWidth * 2);
            if (this.cornerY == this.screenHeight) {
                this.scroller.setFinalY(this.screenHeight);
            } else {
                this.scroller.setFinalY(0);
            }

            this.isFormerPending = true;
            this.bookLayout.updateTurnIndexes();
            // The progress dialog opens only for online pack books when canTurnLeft reports true;
            // it cannot be cancelled by the user.
            if (this.readerManager.isOnlinePackEkd() && this.bookLayout.canTurnLeft()) {
                this.progressDialog = ProgressDialog.show(this.context, "数据加载..", "数据加载中..请稍后....", true, false);
            }

            // ScrollEndTask runs after 2/5 of the duration, i.e. 400 ms.
            this.handler.postDelayed(new ScrollEndTask(this), this.scroller.getDuration() * 2 / 5);
        }
    }

    /**
     * True when AppUtils.pending is false or the reader reports a network error; both goNext and
     * showNext refuse to turn then.
     */
    private boolean isLoadBlocked() {
        return !AppUtils.pending || this.readerManager.hasNetworkError();
    }

    final void showNext() {
        // On the blocked path isNextPending stays set, so the next handled touch calls showNext
        // again.
        if (this.isLoadBlocked()) {
            this.isAnimating = false;
            this.dismissDialogs();
            ((MenuDemoActivity)this.context).showToast7("网络异常，请稍后再试");
        } else {
            Log.v("act", "showNext bf 1280");
            this.bookLayout.updateTurnIndexes();
            this.bookLayout.updateViewAfterTurn2();
            Log.v("act", "showNext af 1283");
            this.isAnimating = false;
            this.isNextPending = false;
            this.prevPage = null;
            // prevPage takes the old current and currentPage takes the old next; nextPage keeps
            // pointing at that same bitmap until a new one arrives through setNextBitmap.
            this.prevPage = this.currentPage;
            this.currentPage = null;
            this.currentPage = this.nextPage;
            int nextIndex = this.bookLayout.getIndexPage() + 1;
            this.bookLayout.setIndexPage(nextIndex);
            Log.v("demo", "nextPage =" + nextIndex);
            // Example: with 10 pages, moving to index 8 requests a next bitmap, while index 9, the
            // last page, does not.
            if (nextIndex < this.bookLayout.getPageCount() - 1) {
                this.bookLayout.setNextPageBitmap();
            }

            Log.v("lyb", "showNext setNextPageBitmap");
            if (!this.scroller.isFinished()) {
                this.scroller.abortAnimation();
            }

            this.pageCanvas.drawColor(-5592406);
            // Resting position just off the corner, so calcPoints avoids zero divisors on the next
            // frame.
            this.touchPoint.x = (float)this.cornerX - 0.09F;
            this.touchPoint.y = (float)this.cornerY - 0.09F;
            this.invalidatePage();
        }
    }

    public final void setCurrentBitmap(Bitmap bmp) {
    	currentPage = bmp;
    }
    
    public final boolean isBackwardTurn(){
    	return isBackward;
    }
    
    public final void clearBackward() {
    	isBackward = false;
    }

    public final void setNextBitmap(Bitmap bmp) {
		nextPage = bmp;
    }

    /**
     * Recycles the page bitmaps and drops references, also releasing the reader manager. After
     * this, onDraw, onTouchEvent and computeScroll would dereference null fields, so the view must
     * not be drawn or touched again.
     */
    public final void release() {
        this.context = null;
        if (this.currentPage != null && !this.currentPage.isRecycled()) {
            this.currentPage.recycle();
            this.currentPage = null;
        }

        if (this.prevPage != null && !this.prevPage.isRecycled()) {
            this.prevPage.recycle();
            this.prevPage = null;
        }

        if (this.nextPage != null && !this.nextPage.isRecycled()) {
            this.nextPage.recycle();
            this.nextPage = null;
        }

        this.touchPoint = null;
        this.startPoint = null;
        this.controlPoint = null;
        this.leftCtrlPoint = null;
        this.crossPoint1 = null;
        this.endPoint = null;
        this.controlPoint2 = null;
        this.rightCtrlPoint = null;
        this.crossPoint2 = null;
        this.colorFilter = null;
        this.shadowMatrix = null;
        this.matrixValues = null;
        this.pageBitmap = null;
        this.pageCanvas = null;
        this.bitmapPaint = null;
        this.scroller = null;
        this.handler = null;
        this.velocityTracker = null;
        this.shadowPaint = null;
        this.bookLayout = null;
        if (this.readerManager != null) {
            this.readerManager.release();
        }

        this.readerManager = null;
    }

    public final void setPrevBitmap(Bitmap bmp) {
		prevPage = bmp;
    }

    @Override
    public final void computeScroll() {
        super.computeScroll();
        if (this.scroller.computeScrollOffset()) {
            float currX = (float)this.scroller.getCurrX();
            float currY = (float)this.scroller.getCurrY();
            this.touchPoint.x = currX;
            this.touchPoint.y = currY;
            this.pageCanvas.drawColor(-5592406);
            this.invalidatePage();
        }

    }

    /**
     * Skips the redraw in exactly the case canTurnPage rejects as the first page during a backward
     * turn.
     */
    public final void invalidatePage() {
        if (!this.bookLayout.canGoBack() || !this.isBackward) {
            this.postInvalidate();
        }

    }

    /**
     * Turns forward without a touch: the tip starts 5 px inside the top-right corner, updateCorner
     * selects (screenWidth, 0), and goNext runs for 1200 ms. Returns goNext's result.
     */
    public final boolean startCornerTurn() {
        this.touchPoint.x = (float)this.screenWidth - 5.0F;
        this.touchPoint.y = 5.0F;
        this.updateCorner(this.touchPoint.x, this.touchPoint.y);
        return this.goNext(1200);
    }

    /**
     * Starts the chapter reload only for an online novel with reloading enabled, while
     * ReaderSettings.reloadDone is not yet set.
     */
    public final void reloadData() {
        if (this.readerManager.isOnlineNovel() && !ReaderSettings.reloadDone) {
            Log.v("test", "reLoadNewData");
            Log.v("test", "pageWidgetView() reloadChpThread.start()...");
            this.readerManager.initChapterCache();
            this.readerManager.chapterCache.start();
        }

    }

    @Override
    protected final void onDraw(Canvas canvas) {
        canvas.drawColor(-5592406);
        this.calcPoints();
        Canvas target = this.pageCanvas;
        Bitmap current = this.currentPage;
        Path pagePath = this.currentPagePath;
        this.currentPagePath.reset();
        // The curled region runs from startPoint along a curve to crossPoint1, to the tip, to
        // crossPoint2, along a curve to endPoint, and back through the corner.
        this.currentPagePath.moveTo(this.startPoint.x, this.startPoint.y);
        this.currentPagePath.quadTo(this.controlPoint.x, this.controlPoint.y, this.crossPoint1.x, this.crossPoint1.y);
        this.currentPagePath.lineTo(this.touchPoint.x, this.touchPoint.y);
        this.currentPagePath.lineTo(this.crossPoint2.x, this.crossPoint2.y);
        this.currentPagePath.quadTo(this.controlPoint2.x, this.controlPoint2.y, this.endPoint.x, this.endPoint.y);
        this.currentPagePath.lineTo((float)this.cornerX, (float)this.cornerY);
        this.currentPagePath.close();
        target.save();
        
        // Tints the reader background the same way colorFilter tints pages: each channel becomes
        // 80 + 0.55*channel. Example: 255 gives 220, so the 8-bit mask never changes a valid
        // channel.
        int actBack = (int) ReaderSettings.backColorPlan;
		int red = (int) (80.0f + (Color.red(actBack) * 0.55f));
		int green = (int) (80.0f + (Color.green(actBack) * 0.55f));
		int blue = (int) (80.0f + (Color.blue(actBack) * 0.55f));
		red &= 0xFF;
		green &= 0xFF;
		blue &= 0xFF;
		int xBack = 0xFF000000 | (red << 16) | (green << 8) | blue;
		target.drawColor(xBack);
        // XOR against the full clip leaves everything outside the curled region, so the current
        // page is drawn only where it still lies flat.
        target.clipPath(pagePath, Op.XOR);
        target.drawBitmap(current, 0.0F, 0.0F, (Paint)null);
        target.restore();
        if (!this.isBackward) {
            this.drawPageBack(this.pageCanvas, this.nextPage);
        } else {
            this.drawPageBack(this.pageCanvas, this.prevPage);
        }

        double angle;
        // Direction for an offset point 35.35 px from the tip; with the tip and a control point it
        // bounds a triangular shadow along each fold edge. The sign of the y offset flips with
        // isDiagonalCorner to match the corner's orientation.
        if (this.isDiagonalCorner) {
            angle = Math.PI/4.0D - Math.atan2((double)(this.controlPoint.y - this.touchPoint.y), (double)(this.touchPoint.x - this.controlPoint.x));
        } else {
            angle = Math.PI/4.0D - Math.atan2((double)(this.touchPoint.y - this.controlPoint.y), (double)(this.touchPoint.x - this.controlPoint.x));
        }

        double radius = 35.35;
        double offsetX = radius * Math.cos(angle);
        double offsetY = radius * Math.sin(angle);
        float shadowX = (float)(this.touchPoint.x + offsetX);
        float shadowY;
        if (this.isDiagonalCorner) {
            shadowY = (float)(this.touchPoint.y + offsetY);
        } else {
            shadowY = (float)(this.touchPoint.y - offsetY);
        }

        this.shadowPath.reset();
        this.shadowPath.moveTo(shadowX, shadowY);
        this.shadowPath.lineTo(this.touchPoint.x, this.touchPoint.y);
        this.shadowPath.lineTo(this.controlPoint.x, this.controlPoint.y);
        this.shadowPath.lineTo(this.startPoint.x, this.startPoint.y);
        this.shadowPath.close();
        target = this.pageCanvas;
        target.save();
        // Limits the first tip shadow to the part outside the curl and inside the triangle
        // touching controlPoint and startPoint; the strip is 10 px wide on the side that suits the
        // corner.
        target.clipPath(this.currentPagePath, Op.XOR);
        target.clipPath(this.shadowPath, Op.INTERSECT);
        int hLeft;
        int hRight;
        GradientDrawable hShadow;
        if (this.isDiagonalCorner) {
            hLeft = (int)this.controlPoint.x;
            hRight = (int)this.controlPoint.x + 10;
            hShadow = this.foldShadowRightFace;
        } else {
            hLeft = (int)(this.controlPoint.x - 10.0F);
            hRight = (int)this.controlPoint.x + 1;
            hShadow = this.foldShadowLeftFace;
        }

        // Rotates the strip about controlPoint to lie along the edge from controlPoint to the tip;
        // it extends diagonal pixels upward from controlPoint.
        target.rotate((float)Math.toDegrees(Math.atan2((double)(this.touchPoint.x - this.controlPoint.x), (double)(this.controlPoint.y - this.touchPoint.y))), this.controlPoint.x, this.controlPoint.y);
        hShadow.setBounds(hLeft, (int)(this.controlPoint.y - this.diagonal), hRight, (int)this.controlPoint.y);
        hShadow.draw(target);
        target.restore();
        this.shadowPath.reset();
        this.shadowPath.moveTo(shadowX, shadowY);
        this.shadowPath.lineTo(this.touchPoint.x, this.touchPoint.y);
        this.shadowPath.lineTo(this.controlPoint2.x, this.controlPoint2.y);
        this.shadowPath.lineTo(this.endPoint.x, this.endPoint.y);
        this.shadowPath.close();
        target = this.pageCanvas;
        target.save();
        target.clipPath(this.currentPagePath, Op.XOR);
        target.clipPath(this.shadowPath, Op.INTERSECT);
        int vTop;
        int vBottom;
        GradientDrawable vShadow;

        if (this.isDiagonalCorner) {
            vTop = (int)this.controlPoint2.y;
            vBottom = (int)(this.controlPoint2.y + 10.0F);
            vShadow = this.topFoldShadow;
        } else {
            vTop = (int)(this.controlPoint2.y - 10.0F);
            vBottom = (int)(this.controlPoint2.y + 1.0F);
            vShadow = this.bottomFoldShadow;
        }

        // The second shadow is aligned with the edge from controlPoint2 to the tip, and its bounds
        // depend on how far controlPoint2 is from the origin.
        target.rotate((float)Math.toDegrees(Math.atan2((double)(this.controlPoint2.y - this.touchPoint.y), (double)(this.controlPoint2.x - this.touchPoint.x))), this.controlPoint2.x, this.controlPoint2.y);
        float ctrlY = this.controlPoint2.y;
        // When controlPoint2 lies above the screen, its distance is measured with an extra
        // screenHeight subtracted.
        if (this.controlPoint2.y < 0.0F) {
            ctrlY -= (float)this.screenHeight;
        }

        int ctrlDistance = (int)Math.hypot((double)this.controlPoint2.x, (double)ctrlY);
        // If controlPoint2 lies beyond the screen diagonal, the strip is shifted left by that
        // distance; otherwise it runs diagonal pixels left of controlPoint2.
        if (ctrlDistance > Math.hypot((double)this.screenWidth, (double)this.screenHeight)) {
            vShadow.setBounds((int)(this.controlPoint2.x - 10.0F) - ctrlDistance, vTop, (int)(this.controlPoint2.x + this.diagonal) - ctrlDistance, vBottom);
        } else {
            vShadow.setBounds((int)(this.controlPoint2.x - this.diagonal), vTop, (int)this.controlPoint2.x, vBottom);
        }

        vShadow.draw(target);
        target.restore();
        target = this.pageCanvas;
        current = this.currentPage;
        // The cast applies before the integer halving. Example: start x 200 and control x 240 give
        // 220, so the width term is 20; end y 360 and control2 y 400 give 380, so also 20, and
        // maxShadowWidth is 20.
        int midStartX = (int)(this.startPoint.x + this.controlPoint.x) / 2;
        int midEndY = (int)(this.endPoint.y + this.controlPoint2.y) / 2;
        float maxShadowWidth = Math.max(Math.abs(midStartX - this.controlPoint.x), Math.abs(midEndY - this.controlPoint2.y));
        this.shadowPath.reset();
        this.shadowPath.moveTo(this.rightCtrlPoint.x, this.rightCtrlPoint.y);
        this.shadowPath.lineTo(this.leftCtrlPoint.x, this.leftCtrlPoint.y);
        this.shadowPath.lineTo(this.crossPoint1.x, this.crossPoint1.y);
        this.shadowPath.lineTo(this.touchPoint.x, this.touchPoint.y);
        this.shadowPath.lineTo(this.crossPoint2.x, this.crossPoint2.y);
        this.shadowPath.close();
        // A negative start x is clamped to 0 for the fold shadow only; startPoint itself is
        // unchanged.
        float foldX = this.startPoint.x;
        if (foldX < 0.0F) {
            foldX = 0.0F;
        }

        int foldLeft;
        int foldRight;
        GradientDrawable foldShadow;
        // Example with the non-diagonal corner (320,480): start x 200 and width 20 give foldLeft
        // 170 and foldRight 210, using foldShadowLeft.
        if (this.isDiagonalCorner) {
            foldLeft = (int)(foldX - 10.0F);
            foldRight = (int)(foldX + maxShadowWidth + 10.0F);
            foldShadow = this.foldShadowRight;
        } else {
            foldLeft = (int)(foldX - maxShadowWidth - 10.0F);
            foldRight = (int)(foldX + 10.0F);
            foldShadow = this.foldShadowLeft;
        }

        target.save();
        // Clipping to the curled region and the polygon through both curve points, the two
        // crossing points and the tip keeps the mirrored page on the visible flap.
        target.clipPath(this.currentPagePath);
        target.clipPath(this.shadowPath, Op.INTERSECT);
        this.shadowPaint.setColorFilter(this.colorFilter);
        // Reflection matrix that mirrors the current page across the fold line
        float foldLength = (float)Math.hypot((double)((float)this.cornerX - this.controlPoint.x), (double)(this.controlPoint2.y - (float)this.cornerY));
        // Unit direction of the fold line from controlPoint toward controlPoint2. Entries 0, 1, 3
        // and 4 form the reflection [[1-2s², 2cs],[2cs, 1-2c²]]. Example: direction (80,-80) gives
        // c = 0.707, s = -0.707, so the matrix maps (dx,dy) to (-dy,-dx).
        float foldCos = (float)((float)this.cornerX - this.controlPoint.x) / foldLength;
        float foldSin = (float)((float)this.controlPoint2.y - (float)this.cornerY) / foldLength;
        this.matrixValues[0] = 1.0F - 2.0F * foldSin * foldSin;
        this.matrixValues[1] = 2.0F * foldCos * foldSin;
        this.matrixValues[3] = this.matrixValues[1];
        this.matrixValues[4] = 1.0F - 2.0F * foldCos * foldCos;
        this.shadowMatrix.reset();
        this.shadowMatrix.setValues(this.matrixValues);
        // Moving controlPoint to the origin before the reflection and back after it makes the
        // mirror line pass through controlPoint rather than (0,0).
        this.shadowMatrix.preTranslate(-this.controlPoint.x, -this.controlPoint.y);
        this.shadowMatrix.postTranslate(this.controlPoint.x, this.controlPoint.y);
        target.drawBitmap(current, this.shadowMatrix, this.shadowPaint);
        // The filter is removed at once because shadowPaint is shared by later draws.
        this.shadowPaint.setColorFilter((ColorFilter)null);
        // Reuses touchAngle from drawPageBack to lay the fold shadow along the fold line.
        target.rotate(this.touchAngle, this.startPoint.x, this.startPoint.y);
        foldShadow.setBounds(foldLeft, (int)this.startPoint.y, foldRight, (int)(this.startPoint.y + Math.hypot(this.screenHeight, this.screenWidth)));
        foldShadow.draw(target);
        target.restore();
        // Only this final copy reaches the screen.
        canvas.drawBitmap(this.pageBitmap, 0.0F, 0.0F, this.bitmapPaint);
    }

	@Override
	public final boolean onTouchEvent(MotionEvent event) {

		int i = event.getAction();
		float x = event.getX();
		float y = event.getY();
		// Input is consumed and ignored while a scroller turn is running.
		if (isAnimating) {
			Log.i("Turn_Eff", "动画未结束，不响应任何操作");
			return true;
		}

		// Commits a forward turn that was scheduled but not yet applied before handling the new
		// gesture.
		if (isNextPending) {
			Log.v("read", "showNext onTouchEvent");
			showNext();
		}
		// The tracker is obtained once and then accumulates every event this view handles.
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
		MenuDemoActivity activity = (MenuDemoActivity) context;
		
		switch (i) {
		case MotionEvent.ACTION_DOWN:
			Log.i("Turn_Eff", "MotionEvent.ACTION_DOWN" + "====>");
			// A press picks the nearest corner and treats the left half as a backward turn.
			// Nothing is drawn until a move qualifies.
			touchDownTime = System.currentTimeMillis();
			touchPoint.x = x;
			touchPoint.y = y;
			updateCorner(touchPoint.x, touchPoint.y);
			if (cornerX == 0) {
				isBackward = true;
			} else {
				isBackward = false;
			}
			System.gc();
			suppressToast = false;
			isTurnResponse = false;
			pageCanvas.drawColor(-5592406);
			Log.i("Turn_Eff", "<====");
			break;
		
		case MotionEvent.ACTION_MOVE:
			// After a menu tap, drags are ignored until canTurnPage clears the flag or a new press
			// resets it.
			if (suppressToast) {
				Log.i("Turn_Eff", "<====");
				break;
			}
			if (canTurnPage() == false) {
				Log.v("read", "start or end");
				break;
			}
			pageCanvas.drawColor(-5592406);

			// Velocity is in pixels per 2000 ms; anything within ±200 before a turn has begun
			// counts as a tap and is not drawn.
			velocityTracker.computeCurrentVelocity(2000);
			int velocityX = (int) velocityTracker.getXVelocity();
			
			if (velocityX < 200 && velocityX > -200 && !isTurnResponse) { // 判断为一次点击
				Log.i("Turn_Eff", "  !!点击=>" + "isTurnPageResponse="
						+ isTurnResponse);
				break;
			} else if (!isTurnResponse) {

				// The first fast move overrides the press-time corner. A rightward swipe curls a
				// left corner backward, a leftward swipe a right corner forward, and the upper or
				// lower half of the screen picks the row. isDiagonalCorner is set to match
				// updateCorner's rule.
				if (velocityX > 0) {// -->向右滑动
					cornerX = 0;
					if (y > screenHeight / 2) {
						cornerY = screenHeight;
						isDiagonalCorner = true;
					} else {
						cornerY = 0;
						isDiagonalCorner = false;
					}
					isBackward = true;
				} else {// <---向左滑动
					cornerX = screenWidth;
					if (y > screenHeight / 2) {
						cornerY = screenHeight;
						isDiagonalCorner = false;
					} else {
						cornerY = 0;
						isDiagonalCorner = true;
					}
					isBackward = false;
				}

				isTurnResponse = true;
			}
				// Once a turn is decided, the tip follows the finger on every move.
				touchPoint.x = x;
				touchPoint.y = y;
			invalidatePage();
			Log.i("Turn_Eff", "<====");
			break;
		
		case MotionEvent.ACTION_UP:
			Log.i("Turn_Eff", "MotionEvent.ACTION_UP" + "====>");
			Log.i("Turn_Eff", "  !!isTurnPageResponse=" + isTurnResponse);
			// A release during auto-play only stops it and snaps the page back.
			if (activity.autoPlayState) {
				activity.stopAutoPlay();
				goBack();
				Log.i("Turn_Eff", "  !!自动播放停止");
				Log.i("Turn_Eff", "<====");
				break;
			}
			else if (menuArea.contains((int) x, (int) y)
					&& isTurnResponse == false) {
				// A tap in the central zone without a started turn snaps back and opens the menu;
				// suppressToast keeps the next end-of-book check quiet.
				goBack();
				suppressToast = true;
				activity.openOptionsMenu();
				Log.i("Turn_Eff", "  !!显示菜单");
				Log.i("Turn_Eff", "<====");
				break;
			} else if (canTurnPage()) {// 翻页处理
				Log.i("Turn_Eff", "  !!auto turn page");
				Log.v("liang", "action up 740");
				System.currentTimeMillis();
				// The release velocity and the corner decide the outcome, with ±500 px per 2000 ms
				// as the fling limit and one sixth of the width as the distance limit. Example:
				// width 320 gives 320/6 = 53 by integer division.
				velocityTracker.computeCurrentVelocity(2000);
				velocityX = (int) velocityTracker.getXVelocity();
				Log.i("Turn_Eff", "ACTION_UP" + "==>mTouch.x=" + touchPoint.x
						+ " mTouch.y" + touchPoint.y);
				// Runs the clamp again so touchDistance is measured from the same tip position
				// that the animation will start from.
				calcPoints();
				
				Log.i("Turn_Eff", "ACTION_UP after calcPoints" + "==>mTouch.x="
						+ touchPoint.x + " mTouch.y" + touchPoint.y);
				touchDistance = (float) Math.hypot(touchPoint.x - cornerX,
						touchPoint.y - cornerY);
				// Left corner: a leftward fling cancels, and a rightward fling or a pull past the
				// distance limit starts the backward animation.
				if (cornerX == 0) {
					
					if (velocityX < -500) {
						
						goBack();
						Log.v("liang", "769 1");
					} else if (velocityX > 500) {
						
						goFormerAnim();
						Log.v("liang", "773 2");
					} else if (touchDistance > screenWidth / 6) {
						Log.v("liang", "776 3");						
						goFormerAnim();
						System.gc();
					} else {
						Log.i("Turn_Eff", "<---goback");

						goBack();
						System.gc();
					}
				} else if (velocityX < -500) {
					goNext(1000);
					System.gc();
				} else if (velocityX > 500) {
					Log.v("liang", "788 5");
					goBack();
					System.gc();
				} else if (touchDistance > (screenWidth / 6)) {
					goNext(1000);
					System.gc();
				} else {
					goBack();
					System.gc();
				}
				invalidatePage();
				Log.e("liang", "go next 2");
				// Reload is skipped only while a backward turn is pending; reloadData applies its
				// own online-novel and reloadDone checks.
				if (readerManager.isOnlineNovel() && !isFormerPending) {
					reloadData();
				}
				Log.i("Turn_Eff", "<====");
			}
			break;
		}//end switch
		
		return true;
	}
}
