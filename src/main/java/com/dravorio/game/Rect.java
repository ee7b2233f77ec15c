package com.dravorio.game;

/**
 * 矩形类，封装类矩形的所有基本处理方法。
 */
public class Rect
{
    /** 定义矩形变量x，y坐标及宽高度，以及资源编号 */
    public int          h, w, x, y, mediaId;
    
    /** 构造函数。什么也不做 */
    public Rect(){}
    
    /** 
     * 构造函数
     * @param x 左顶点X坐标 
     * @param y 左顶点Y坐标 
     * @param w 宽度
     * @param h 高度
     */
    public Rect(int x, int y, int w, int h)
    {
        this.x = x;
        this.y = y;
        this.w = w;
        this.h = h;
    }
    
    /** 
     * 构造函数
     * @param x 左顶点X坐标 
     * @param y 左顶点Y坐标 
     * @param w 宽度
     * @param h 高度
     * @param mediaId 资源编号
     */
    public Rect(int x, int y, int w, int h, int mediaId)
    {
        this.x = x;
        this.y = y;
        this.w = w;
        this.h = h;
        this.mediaId = mediaId;
    }
    
    /** 
     * 设置实例矩形参数
     * @param x 左顶点X坐标 
     * @param y 左顶点Y坐标 
     * @param w 宽度
     * @param h 高度
     */
    public void setParam(int x, int y, int w, int h)
    {
        this.x = x;
        this.y = y;
        this.w = w;
        this.h = h;
    }

    /**
     * 测试实例矩形与另一矩形是否相交，若相交返回 true, 否则返回 false.
     */
    public boolean intersects(Rect r1)
    {
        // Strict comparison: rectangles that only share an edge do not intersect here.
        return (r1.x + r1.w) > x && r1.y + r1.h > y && x + w > r1.x
                && y + h > r1.y;
    }

    /**
     * 检测模板矩形与给定矩形是否相交，若相交返回 true, 否则返回 false.
     * 
     * @param x
     *            目标矩形左顶点x坐标
     * @param y
     *            目标矩形左顶点y坐标
     * @param w
     *            目标矩形宽度
     * @param h
     *            目标矩形高度
     * @param x2
     *            待测矩形左顶点x坐标
     * @param y2
     *            待测矩形左顶点y坐标
     * @param w2
     *            待测矩形宽度
     * @param h2
     *            待测矩形高度
     */
    public static boolean intersects(int x, int y, int w, int h, int x2,
            int y2, int w2, int h2)
    {
        // Unlike the instance method, this uses >=, so rectangles touching at an edge or a corner
        // count as intersecting.
        return (x2 + w2) >= x && y2 + h2 >= y && x + w >= x2
                && y + h >= y2;
    }
    
    /**
     * 判断点(x2, y2)是否在rect(x, y, w, h)内
     */
    public static boolean contains(int x, int y, int w, int h, int x2, int y2)
    {
        // Both edges are inclusive, so a point on x + w or y + h is inside.
        return x2 >= x && x2 <= x + w && y2 >= y && y2 <= y + h;
    }
    
    /**
     * 判断点(x2, y2)是否在rect内
     */
    public boolean contains(int x2, int y2)
    {
        return x2 >= x && x2 <= x + w && y2 >= y && y2 <= y + h;
    }
    
    /**
     * 检测触屏坐标是否在参数指定的矩形内（矩形越小，边界放宽比例越大），如果在，返回TRUE，否则，返回 FALSE.
     * @param x 矩形左顶点X坐标
     * @param y 矩形左顶点Y坐标
     * @param w 矩形宽度
     * @param h 矩形高度
     * @param tx 触摸点X坐标
     * @param ty 触摸点Y坐标
     */
    public static boolean containsLoose(int x, int y, int w, int h, int tx, int ty)
    {
        double rate;
        // The margin grows as the area shrinks. For example, a 20x20 rectangle (area 400) gets
        // rate 0.4, so touches up to 8 px outside each side are accepted. A 40x40 rectangle gets
        // 0.1, which is 4 px.
        if(w * h <= 400){
        	rate = 0.40f;
    	}else if(w * h <= 900){
    		rate = 0.30f;
    	}else{
    		rate = 0.10f;
    	}
        return tx >= x - w*rate && tx <= x + w + w*rate && ty >= y - h*rate && ty <= y + h + h*rate;
    }
    
    /**
     * 检测矩形与r的包含关系，若参数isEdge为true，检测r是否在rect以内或边重合，
     * 若参数isEdge为false，检测r是否在rect以内且边不重合。
     */
    public boolean contains(Rect r, boolean isEdge)
    {
        boolean b = true;
        // Both the near edges (x, y) and the far edges (x + w, y + h) of r are compared with this
        // one's.
        if(isEdge && (r.x < x || r.x + r.w > x + w || r.y < y || r.y + r.h > y + h))
            b = false;
        else if(!isEdge && (r.x <= x || r.x + r.w >= x + w || r.y <= y || r.y + r.h >= y + h))
            b = false;
        return b;
    }
    
    /**
     * 矩形相等判断。
     */
    public boolean equals(Rect r)
    {
        // This overloads equals(Rect) and does not override Object.equals, so collections will not
        // call it. mediaId is not compared.
        return r.x == x && r.y == y && r.w == w && r.h == h;
    }
    
    /**
     * 返回矩形的参数描述。
     */
    public String toString()
    {
        return "Rect(" + x + "," + y + "," + w + "," + h + ")";
    }
}
