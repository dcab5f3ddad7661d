package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.lannevel.box.R;

public final class RedPacketView extends View {
    private int width =50;
    private int height =50;

    private float amount;
    public boolean clicked;

    private Paint paint;

    private Bitmap bitmap;

    private RedPacketView(Context context, byte ignored) {
        this(context, '\u0000');
    }

    private RedPacketView(Context context, char ignored) {
        super(context, null, 0);
        this.paint = new Paint(1);
        this.bitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.unopen), (int)DensityUtil.dpToPx((float)this.width), (int)DensityUtil.dpToPx((float)this.height), false);
    }

    public RedPacketView(Context context) {
        this(context, (byte) 0);
    }




    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        this.setMeasuredDimension((int)DensityUtil.dpToPx((float)this.width), (int)DensityUtil.dpToPx((float)this.height));
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawBitmap(this.bitmap, 0.0F, 0.0F, this.paint);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if(event.getAction() == 0 && !this.clicked) {
            this.setClicked(true);
            this.bitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.red_open), (int)DensityUtil.dpToPx((float)this.width), (int)DensityUtil.dpToPx((float)this.height), false);
            this.invalidate();
        }

        return true;
    }

    public final float getAmount() {
        return this.amount;
    }

    public final void setAmount(float amount) {
        this.amount = amount;
    }


    public final void setClicked(boolean clicked) {
        this.clicked = clicked;
    }
}
