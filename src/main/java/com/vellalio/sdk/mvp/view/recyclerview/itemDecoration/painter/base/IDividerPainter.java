package com.vellalio.sdk.mvp.view.recyclerview.itemDecoration.painter.base;

import android.graphics.Canvas;

/**
 * Implementations paint one divider into the given canvas.
 */
public interface IDividerPainter {

    /**
     * 绘制ItemDecoration的核心函数
     *
     * @param width      装饰的整体宽度
     * @param height     装饰的整体高度
     */
    void drawDivider(Canvas canvas, int offsetX, int offsetY, int width, int height);

}
