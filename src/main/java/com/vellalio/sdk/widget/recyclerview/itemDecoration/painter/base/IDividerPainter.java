package com.vellalio.sdk.widget.recyclerview.itemDecoration.painter.base;

import android.graphics.Canvas;

/**
 * Divider Painter
 */
public interface IDividerPainter {
    /**
     * 绘制分割线
     *
     * @param canvas 画布
     * @param width     宽度
     * @param height    高度
     * @param left  左上角坐标X
     * @param top   左上角坐标Y
     */
    void drawDivider(Canvas canvas, int width, int height, int left, int top);
}
