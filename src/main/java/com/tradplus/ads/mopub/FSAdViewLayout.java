/*
 * Lays out a native ad inside this RelativeLayout from a map of named boxes, with keys such as
 * "title", "text", "icon", "calltoaction" and "coverImage", each holding a position, size, text
 * size and color. The getNeedFeedBack methods only measure and compare. getNeedFeedBackHash and
 * getNeedFeedBackHash2 split the title and body strings into explicit lines that flow around a
 * cover box, getNeedFeedBackStr2 estimates a title line count, and the other two return
 * "calltoaction" or null from box geometry. Their results fit the lineMap and titleLine parameters
 * of the setAdsPosition methods, which call setAdViewPosition to add each child view with margins
 * shifted by diff_x and diff_y, then style the text. The child views are made once in the
 * constructor and reused, so removeAllViews must run before the same views are placed again.
 * coverImageIndex carries state between setAdViewPosition calls, so a cover placed earlier changes
 * where later row-2 boxes land.
 */
package com.tradplus.ads.mopub;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tradplus.ads.mobileads.TradPlusAdPosition;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Child views are public fields created once per layout. Callers bind ad content to them directly
 * or swap them through the setters. Every positioning method adds whatever views the fields hold
 * at that moment, so a setter must run before positioning to have any effect.
 */
public class FSAdViewLayout extends RelativeLayout {

    /**
     * Single title view used by setAdsPosition, which adds it to titleContainer with a line limit;
     * setAdsPosition2 and setAdsPosition3 leave it out and add one new TextView per precomputed
     * title line instead.
     */
    public TextView nativeAdTitle;
    /**
     * Shared body view placed by setAdsPosition and setAdsPosition3; setAdsPosition2 does not
     * place it and shows the body lines inside titleContainer instead.
     */
    public TextView nativeAdBody;
    /**
     * Text form of the call to action; all three positioning methods place and style this view,
     * whatever isAdCallToActionButton holds.
     */
    public TextView nativeAdCallToActionT;
    /**
     * Button form of the call to action; no positioning method in this class adds it to the
     * layout.
     */
    public Button nativeAdCallToActionB;
    public ImageView nativeAdIcon;
    /**
     * Media image; the positioning methods set it VISIBLE but never add it as a child.
     */
    public ImageView nativeAdImage;
    public ImageView nativeAdLogo;
    public ImageView nativeAdLabel;
    /**
     * Turns true only in setNativeAdCallToActionBtn and is never reset in this class.
     */
    public boolean isAdCallToActionButton = false;
    /**
     * Vertical column inside titleWrapper that stacks the title line views and, in
     * setAdsPosition2, the body line views below them.
     */
    private LinearLayout titleContainer;
    /**
     * Box placed at the title's coordinates; after placement its size is switched to wrap content,
     * so the content of titleContainer decides how far it reaches.
     */
    private RelativeLayout titleWrapper;
    /**
     * Row of the last coverImage box placed by setAdViewPosition: 0 until one is placed, 1 or 2
     * for index_y 1 or 2, and 3 for any other index_y. It persists between calls and decides
     * whether later row-2 boxes are shifted down.
     */
    public int coverImageIndex = 0;
    /**
     * Weak hold on the Context so this layout does not keep it alive; setAdsPosition2 and
     * setAdsPosition3 need it to create line views and do nothing once it has been cleared.
     */
    private WeakReference<Context> contextRef;

    //构造函数
    public FSAdViewLayout(Context context) {
        this(context, null);
    }

    public FSAdViewLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here, so the child views exist before any positioning call or
     * removeAllViews, both of which use them without null checks.
     */
    public FSAdViewLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.contextRef = new WeakReference<>(context);
        //初始化的时候先初始化几个关键的view
        initViews(context);
    }


    /** Empties the title's containers too, so that the next ad's template can place the title again. */
    @Override
    public void removeAllViews() {
        super.removeAllViews();
        // super.removeAllViews only detaches titleWrapper from this layout; these two calls also
        // free titleContainer from titleWrapper and the title and line views from titleContainer.
        // Without them the next titleWrapper.addView(titleContainer) or
        // titleContainer.addView(nativeAdTitle) would throw, because Android refuses to add a view
        // that still has a parent.
        titleContainer.removeAllViews();
        titleWrapper.removeAllViews();
    }

    //初始化视图
    private void initViews(Context context) {
        // Creates the default child views with no parent and no layout params; they are attached
        // only when a positioning method adds them.
        nativeAdTitle = new TextView(context);
        nativeAdBody = new TextView(context);
        nativeAdCallToActionT = new TextView(context);
        nativeAdCallToActionB = new Button(context);
        titleContainer = new LinearLayout(context);
        titleContainer.setOrientation(LinearLayout.VERTICAL);
        titleWrapper = new RelativeLayout(context);
        nativeAdIcon = new ImageView(context);
        nativeAdImage = new ImageView(context);
        // FIT_XY stretches the media to fill its box on both axes, ignoring the image's aspect
        // ratio.
        nativeAdImage.setScaleType(ImageView.ScaleType.FIT_XY);
        nativeAdLogo = new ImageView(context);
        nativeAdLabel = new ImageView(context);

        // The body view shows at most two lines ending in an ellipsis. setAdsPosition and
        // setAdsPosition3 change its color, size and gravity but keep this limit, while
        // setNativeAdBody replaces the view and with it this setting.
        nativeAdBody.setMaxLines(2);
        nativeAdBody.setEllipsize(TextUtils.TruncateAt.END);
    }

    /**
     * Splits titleStr and textStr into explicit lines so they flow around the box stored under key
     * type. Widths measured with a Paint at each box's textSize are multiplied by density before
     * being compared with the box coordinates. The title is split first: titleLayout records which
     * of three cover arrangements applied and titleLn how many lines came out, and together they
     * choose the line widths for the body. Returns a map from "title" and "text" to line lists, or
     * null on any exception.
     */
    public HashMap<String, ArrayList<String>> getNeedFeedBackHash(Map<String, TradPlusAdPosition.Position> adPositions, String type, String titleStr, String textStr, float density) {
        try {
            // Holds a "title" list and, when the title uses fewer than three lines, usually a
            // "text" list; a key stays absent when its split loop never finds a break point.
            HashMap<String, ArrayList<String>> lineMap = new HashMap<>();
            double coverX;
            double coverY;
            double coverW;
            double coverH;

            double titleX;
            double titleY;
            double titleW;
            double titleH;

            double textX;
            double textY;
            double textW;
            double textH;

            // The cover box comes from the caller-chosen key type; a missing type, "title" or
            // "text" entry makes the field access throw, which the catch turns into a null result.
            coverX = adPositions.get(type).x;
            coverY = adPositions.get(type).y;
            coverW = adPositions.get(type).width;
            coverH = adPositions.get(type).heigth;

            titleX = adPositions.get("title").x;
            titleY = adPositions.get("title").y;
            titleW = adPositions.get("title").width;
            titleH = adPositions.get("title").heigth;

            textX = adPositions.get("text").x;
            textY = adPositions.get("text").y;
            textW = adPositions.get("text").width;
            textH = adPositions.get("text").heigth;

            float h;
            int titleW2;
            int textW2;
            Paint titleTextPaint = new Paint();
            // The title is measured at the title box's textSize on a fresh Paint with no typeface
            // set, then scaled by density to compare with the box widths.
            titleTextPaint.setTextSize(adPositions.get("title").textSize);
            Paint.FontMetrics titleFontMetrics = titleTextPaint.getFontMetrics();
            // Font height from the top to the bottom of the metrics; it is the vertical unit for
            // deciding where the cover sits against the title lines.
            h = titleFontMetrics.bottom - titleFontMetrics.top;

            // Reading characters 0 to 1 throws for an empty titleStr, so an empty title sends the
            // method to the catch and a null result.
            titleTextPaint.getTextBounds(titleStr, 0, 1, new Rect());
            // Each character width is rounded up before summing, so this total can exceed the
            // float running sums used by the split loops; e.g. ten characters of 5.2 give 60 here
            // against 52 in a loop.
            int textW_title2 = getTextWidth(titleTextPaint, titleStr);


            // Scaled total title width in box units; e.g. 180 measured at density 2 gives 360.
            titleW2 = (int) (textW_title2 * density);
            float titleL = 0;
            float l = 0;
            // number of title lines, 0 when the title could not be split
            int titleLn = 0;
            // how the title is placed relative to the cover
            int titleLayout = 0;
            // Height of one title line in box units, truncated to int; e.g. a metric height of
            // 16.4 at density 2.5 gives 41, and titleVLen3 is then 82 for two lines.
            int titleVLen2 = (int) (h * density);
            int titleVLen3 = titleVLen2 * 2;

            // Case 1: the cover's top lies below the first title line. The first line may then run
            // from the title's left edge to the cover's right edge, coverW + coverX - titleX, and
            // each further line gets titleW. E.g. titleX 20, coverX 10, coverW 300, titleW 150
            // give cumulative limits 290, 440 and 590 for one, two and three lines.
            if (coverY > titleY + titleVLen2) {
                titleLayout = 1;
                // Fits in the first-line span, so the whole title is one line; with the figures
                // above, a titleW2 of 250 stays whole.
                if (titleW2 < coverW + coverX - titleX) {
                    titleLn = 1;
                    ArrayList<String> list = new ArrayList<>();
                    list.add(titleStr);
                    lineMap.put("title", list);
                } else if (titleW2 < coverW + titleW + coverX - titleX) {
                    // Two lines: the loop adds character widths and breaks before the first
                    // character whose running total times density passes the first-line span. E.g.
                    // 18 characters of width 10 at density 2 (titleW2 360): at the 15th character
                    // the total is 150, and 300 exceeds 290, so line one holds the first 14
                    // characters and line two the last 4.
                    ArrayList<String> list = new ArrayList<>();
                    float[] widths = new float[titleStr.length()];
                    titleTextPaint.getTextWidths(titleStr, widths);
                    l = 0;
                    for (int i = 0; i < titleStr.length(); i++) {
                        l += widths[i];
                        if (l * density > coverW + coverX - titleX) {
                            list.add(titleStr.substring(0, i));
                            list.add(titleStr.substring(i, titleStr.length()));
                            lineMap.put("title", list);
                            titleLn = 2;
                            break;
                        }
                    }
                } else if (titleW2 < coverW + coverX + 2 * titleW - titleX) {
                    // Three lines: index counts the breaks made and n marks where the current line
                    // starts. The second break uses the cumulative limit of the span plus titleW,
                    // and everything after it becomes line three.
                    ArrayList<String> list = new ArrayList<>();
                    float[] widths = new float[titleStr.length()];
                    titleTextPaint.getTextWidths(titleStr, widths);
                    l = 0;
                    int index = 0;
                    int n = 0;
                    for (int i = 0; i < titleStr.length(); i++) {
                        l += widths[i];
                        if (index == 0 && l * density > coverW + coverX - titleX) {
                            list.add(titleStr.substring(0, i));
                            index++;
                            n = i;
                            continue;
                        } else if (index == 1 && l * density > coverW + coverX + titleW - titleX) {
                            list.add(titleStr.substring(n, i));
                            list.add(titleStr.substring(i, titleStr.length()));
                            lineMap.put("title", list);
                            titleLn = 3;
                            break;
                        }
                    }
                } else {
                    // Too long for three lines: after two breaks, the third line stops where the
                    // total passes the span plus 2 * titleW, drops its last three characters and
                    // ends with "...", and the text after that point is discarded. If the third
                    // line would hold fewer than three characters, substring throws and the result
                    // is null.
                    ArrayList<String> list = new ArrayList<>();
                    float[] widths = new float[titleStr.length()];
                    titleTextPaint.getTextWidths(titleStr, widths);
                    l = 0;
                    int index = 0;
                    int n = 0;
                    for (int i = 0; i < titleStr.length(); i++) {
                        l += widths[i];
                        if (index == 0 && l * density > coverW + coverX - titleX) {
                            list.add(titleStr.substring(0, i));

                            index++;
                            n = i;
                            continue;
                        } else if (index == 1 && l * density > coverW + coverX + titleW - titleX) {
                            list.add(titleStr.substring(n, i));
                            index++;
                            n = i;
                            continue;
                        } else if (index == 2 && l * density > coverW + coverX + 2 * titleW - titleX) {
                            list.add(titleStr.substring(n, i - 3) + "...");
                            lineMap.put("title", list);
                            titleLn = 3;
                            break;
                        }
                    }
                }
            } else {
                // Case 2: the cover reaches the first title line but ends above the bottom of the
                // second (titleY + titleVLen3). The first two title lines get titleW each, and a
                // third may run to the cover's right edge, so the cumulative limits are titleW, 2
                // * titleW and 2 * titleW + coverX + coverW - titleX.
                if (coverY + coverH < titleY + titleVLen3) {
                    titleLayout = 2;
                    if (titleW2 < titleW) {
                        titleLn = 1;
                        ArrayList<String> list = new ArrayList<>();
                        list.add(titleStr);
                        lineMap.put("title", list);
                    } else if (titleW2 < 2 * titleW) {
                        // Two lines, broken where the running width times density first passes
                        // titleW; e.g. titleW 150 with characters of width 10 at density 2 puts 7
                        // characters on line one.
                        ArrayList<String> list = new ArrayList<>();
                        float[] widths = new float[titleStr.length()];
                        titleTextPaint.getTextWidths(titleStr, widths);
                        titleL = 0;
                        for (int i = 0; i < titleStr.length(); i++) {
                            titleL += widths[i];
                            if (titleL * density > titleW) {
                                list.add(titleStr.substring(0, i));
                                list.add(titleStr.substring(i, titleStr.length()));
                                lineMap.put("title", list);
                                titleLn = 2;
                                break;
                            }
                        }
                    } else if (titleW2 < 2 * titleW + coverX + coverW - titleX) {
                        // Three lines: breaks fall where the running width passes titleW and then
                        // 2 * titleW, and the remainder is line three.
                        ArrayList<String> list = new ArrayList<>();
                        float[] widths = new float[titleStr.length()];
                        titleTextPaint.getTextWidths(titleStr, widths);
                        titleL = 0;
                        int index = 0;
                        int n = 0;
                        for (int i = 0; i < titleStr.length(); i++) {
                            titleL += widths[i];
                            if (index == 0 && titleL * density > titleW) {
                                list.add(titleStr.substring(0, i));
                                index++;
                                n = i;
                                continue;
                            } else if (index == 1 && titleL * density > 2 * titleW) {
                                list.add(titleStr.substring(n, i));
                                list.add(titleStr.substring(i, titleStr.length()));
                                lineMap.put("title", list);
                                titleLn = 3;
                                break;
                            }
                        }
                    } else {
                        // Over the three-line limit: the third line is cut where the total passes
                        // 2 * titleW + coverX + coverW - titleX, and its last three characters
                        // give way to "...".
                        ArrayList<String> list = new ArrayList<>();
                        float[] widths = new float[titleStr.length()];
                        titleTextPaint.getTextWidths(titleStr, widths);
                        titleL = 0;
                        int index = 0;
                        int n = 0;
                        for (int i = 0; i < titleStr.length(); i++) {
                            titleL += widths[i];
                            if (index == 0 && titleL * density > titleW) {
                                list.add(titleStr.substring(0, i));
                                index++;
                                n = i;
                                continue;
                            } else if (index == 1 && titleL * density > 2 * titleW) {
                                list.add(titleStr.substring(n, i));
                                index++;
                                n = i;
                                continue;
                            } else if (index == 2 && titleL * density > 2 * titleW + coverX + coverW - titleX) {

                                list.add(titleStr.substring(n, i - 3) + "...");
                                lineMap.put("title", list);
                                titleLn = 3;
                                break;
                            }
                        }
                    }
                } else {
                    // Case 3: the cover extends below the second title line, so every title line
                    // gets titleW, with limits titleW, 2 * titleW and 3 * titleW. E.g. titleW 150
                    // and titleW2 400: 400 is under 450, so three lines split where the running
                    // width first passes 150 and 300.
                    titleLayout = 3;
                    if (titleW2 < titleW) {
                        titleLn = 1;
                        ArrayList<String> list = new ArrayList<>();
                        list.add(titleStr);
                        lineMap.put("title", list);
                    } else if (titleW2 < 2 * titleW) {
                        // Two lines, broken at the first character whose running width times
                        // density passes titleW.
                        ArrayList<String> list = new ArrayList<>();
                        float[] widths = new float[titleStr.length()];
                        titleTextPaint.getTextWidths(titleStr, widths);
                        titleL = 0;
                        for (int i = 0; i < titleStr.length(); i++) {
                            titleL += widths[i];
                            if (titleL * density > titleW) {
                                list.add(titleStr.substring(0, i));
                                list.add(titleStr.substring(i, titleStr.length()));
                                lineMap.put("title", list);
                                titleLn = 2;
                                break;
                            }
                        }
                    } else if (titleW2 < 3 * titleW) {
                        // Three lines with breaks at titleW and 2 * titleW; the rest of the string
                        // fills line three.
                        ArrayList<String> list = new ArrayList<>();
                        float[] widths = new float[titleStr.length()];
                        titleTextPaint.getTextWidths(titleStr, widths);
                        titleL = 0;
                        int index = 0;
                        int n = 0;
                        for (int i = 0; i < titleStr.length(); i++) {
                            titleL += widths[i];
                            if (index == 0 && titleL * density > titleW) {
                                list.add(titleStr.substring(0, i));
                                index++;
                                n = i;
                                continue;
                            } else if (index == 1 && titleL * density > 2 * titleW) {
                                list.add(titleStr.substring(n, i));
                                list.add(titleStr.substring(i, titleStr.length()));
                                lineMap.put("title", list);
                                titleLn = 3;
                                break;
                            }
                        }
                    } else {
                        // Beyond 3 * titleW: the third line ends three characters before the point
                        // where the total passes 3 * titleW and gets "..." appended.
                        ArrayList<String> list = new ArrayList<>();
                        float[] widths = new float[titleStr.length()];
                        titleTextPaint.getTextWidths(titleStr, widths);
                        titleL = 0;
                        int index = 0;
                        int n = 0;
                        for (int i = 0; i < titleStr.length(); i++) {
                            titleL += widths[i];
                            if (index == 0 && titleL * density > titleW) {
                                list.add(titleStr.substring(0, i));
                                index++;
                                n = i;
                                continue;
                            } else if (index == 1 && titleL * density > 2 * titleW) {
                                list.add(titleStr.substring(n, i));
                                index++;
                                n = i;
                                continue;
                            } else if (index == 2 && titleL * density > 3 * titleW) {
                                list.add(titleStr.substring(n, i - 3) + "...");
                                lineMap.put("title", list);
                                titleLn = 3;
                                break;
                            }
                        }
                    }
                }
            }

            // A three-line title takes all the room, so the map returns with only "title". When
            // the title found no break point, titleLn stays 0, no body branch below matches, and
            // the map returns without "text".
            if (titleLn >= 3) {
                return lineMap;
            }
            float bodyL = 0;
            Paint bodyTextPaint = new Paint();
            // The body is measured like the title, at the text box's textSize; an empty textStr
            // throws at getTextBounds and the method returns null.
            bodyTextPaint.setTextSize(adPositions.get("text").textSize);
            Paint.FontMetrics bodyFontMetrics = bodyTextPaint.getFontMetrics();
            float bodyH = bodyFontMetrics.bottom - bodyFontMetrics.top;
            bodyTextPaint.getTextBounds(textStr, 0, 1, new Rect());
            int textW_body2 = getTextWidth(bodyTextPaint, textStr);
            textW2 = (int) (textW_body2 * density);
            // Height of one body line in box units; with titleVLen2 it tests whether the cover is
            // tall enough to sit beside the title and body lines.
            int bodyVLen2 = (int) (bodyH * density);

            // Body placement for case 1, where the cover starts below the first title line.
            if (titleLayout == 1) {
                if (titleLn == 1) {
                    // Title on one line and a cover taller than two body lines: every body line
                    // gets textW, with limits textW, 2 * textW and 3 * textW. E.g. textW 200 and
                    // textW2 450 give three lines, broken where the running width first passes 200
                    // and 400.
                    if (coverH > 2 * bodyVLen2) {
                        if (textW2 < textW) {
                            ArrayList<String> list = new ArrayList<>();
                            list.add(textStr);
                            lineMap.put("text", list);
                        } else if (textW2 < 2 * textW) {
                            // Two body lines, split where the running width times density first
                            // passes textW.
                            ArrayList<String> list = new ArrayList<>();
                            float[] widths = new float[textStr.length()];
                            bodyTextPaint.getTextWidths(textStr, widths);
                            bodyL = 0;
                            for (int i = 0; i < textStr.length(); i++) {
                                bodyL += widths[i];
                                if (bodyL * density > textW) {
                                    list.add(textStr.substring(0, i));
                                    list.add(textStr.substring(i, textStr.length()));
                                    lineMap.put("text", list);
                                    break;
                                }
                            }
                        } else if (textW2 < 3 * textW) {
                            // Three body lines with breaks at textW and 2 * textW; the remainder
                            // goes to line three unmeasured.
                            ArrayList<String> list = new ArrayList<>();
                            float[] widths = new float[textStr.length()];
                            bodyTextPaint.getTextWidths(textStr, widths);
                            bodyL = 0;
                            int index = 0;
                            int n = 0;
                            for (int i = 0; i < textStr.length(); i++) {
                                bodyL += widths[i];
                                if (index == 0 && bodyL * density > textW) {
                                    list.add(textStr.substring(0, i));
                                    index++;
                                    n = i;
                                    continue;
                                } else if (index == 1 && bodyL * density > 2 * textW) {
                                    list.add(textStr.substring(n, i));
                                    list.add(textStr.substring(i, textStr.length()));
                                    lineMap.put("text", list);
                                    break;
                                }
                            }
                        } else {
                            // More than three lines' worth: the third line loses three characters
                            // to "..." where the total passes 3 * textW.
                            ArrayList<String> list = new ArrayList<>();
                            float[] widths = new float[textStr.length()];
                            bodyTextPaint.getTextWidths(textStr, widths);
                            bodyL = 0;
                            int index = 0;
                            int n = 0;
                            for (int i = 0; i < textStr.length(); i++) {
                                bodyL += widths[i];
                                if (index == 0 && bodyL * density > textW) {
                                    list.add(textStr.substring(0, i));
                                    index++;
                                    n = i;
                                    continue;
                                } else if (index == 1 && bodyL * density > 2 * textW) {
                                    list.add(textStr.substring(n, i));
                                    index++;
                                    n = i;
                                    continue;
                                } else if (index == 2 && bodyL * density > 3 * textW) {
                                    list.add(textStr.substring(n, i - 3) + "...");
                                    lineMap.put("text", list);
                                    break;
                                }
                            }
                        }
                    } else {
                        // Cover two body lines high or shorter: lines one and two keep textW, and
                        // the three-line test grows to 2 * textW + coverX + coverW - textX, the
                        // span from the body's left edge to the cover's right edge.
                        if (textW2 < textW) {
                            ArrayList<String> list = new ArrayList<>();
                            list.add(textStr);
                            lineMap.put("text", list);
                        } else if (textW2 < 2 * textW) {
                            ArrayList<String> list = new ArrayList<>();
                            float[] widths = new float[textStr.length()];
                            bodyTextPaint.getTextWidths(textStr, widths);
                            bodyL = 0;
                            for (int i = 0; i < textStr.length(); i++) {
                                bodyL += widths[i];
                                if (bodyL * density > textW) {
                                    list.add(textStr.substring(0, i));
                                    list.add(textStr.substring(i, textStr.length()));
                                    lineMap.put("text", list);
                                    break;
                                }
                            }
                        } else if (textW2 < 2 * textW + coverX + coverW - textX) {
                            ArrayList<String> list = new ArrayList<>();
                            float[] widths = new float[textStr.length()];
                            bodyTextPaint.getTextWidths(textStr, widths);
                            bodyL = 0;
                            int index = 0;
                            int n = 0;
                            for (int i = 0; i < textStr.length(); i++) {
                                bodyL += widths[i];
                                if (index == 0 && bodyL * density > textW) {
                                    list.add(textStr.substring(0, i));
                                    index++;
                                    n = i;
                                    continue;
                                } else if (index == 1 && bodyL * density > 2 * textW) {
                                    list.add(textStr.substring(n, i));
                                    list.add(textStr.substring(i, textStr.length()));
                                    lineMap.put("text", list);
                                    break;
                                }
                            }
                        } else {
                            ArrayList<String> list = new ArrayList<>();
                            float[] widths = new float[textStr.length()];
                            bodyTextPaint.getTextWidths(textStr, widths);
                            bodyL = 0;
                            int index = 0;
                            int n = 0;
                            for (int i = 0; i < textStr.length(); i++) {
                                bodyL += widths[i];
                                if (index == 0 && bodyL * density > textW) {
                                    list.add(textStr.substring(0, i));
                                    index++;
                                    n = i;
                                    continue;
                                } else if (index == 1 && bodyL * density > 2 * textW) {
                                    list.add(textStr.substring(n, i));
                                    index++;
                                    n = i;
                                    continue;
                                } else if (index == 2 && bodyL * density > (2 * textW + coverX + coverW - titleX)) {
                                    list.add(textStr.substring(n, i - 3) + "...");
                                    lineMap.put("text", list);
                                    break;
                                }
                            }
                        }
                    }
                } else if (titleLn == 2) {
                    // Title on two lines: when the cover is taller than one title line plus one
                    // body line, the body keeps textW per line and stops at two lines.
                    if (coverH > (titleVLen2 + bodyVLen2)) {
                        if (textW2 < textW) {
                            ArrayList<String> list = new ArrayList<>();
                            list.add(textStr);
                            lineMap.put("text", list);
                        } else if (textW2 < 2 * textW) {
                            // Two body lines broken where the running width first passes textW.
                            ArrayList<String> list = new ArrayList<>();
                            float[] widths = new float[textStr.length()];
                            bodyTextPaint.getTextWidths(textStr, widths);
                            bodyL = 0;
                            for (int i = 0; i < textStr.length(); i++) {
                                bodyL += widths[i];
                                if (bodyL * density > textW) {
                                    list.add(textStr.substring(0, i));
                                    list.add(textStr.substring(i, textStr.length()));
                                    lineMap.put("text", list);
                                    break;
                                }
                            }
                        } else {
                            // Needs more than two lines: the second line stops three characters
                            // short of where the total passes 2 * textW and ends in "...".
                            ArrayList<String> list = new ArrayList<>();
                            float[] widths = new float[textStr.length()];
                            bodyTextPaint.getTextWidths(textStr, widths);
                            bodyL = 0;
                            int index = 0;
                            int n = 0;
                            for (int i = 0; i < textStr.length(); i++) {
                                bodyL += widths[i];
                                if (index == 0 && bodyL * density > textW) {
                                    list.add(textStr.substring(0, i));
                                    index++;
                                    n = i;
                                    continue;
                                } else if (index == 1 && bodyL * density > 2 * textW) {
                                    list.add(textStr.substring(n, i - 3) + "...");
                                    lineMap.put("text", list);
                                    break;
                                }
                            }
                        }
                    } else {
                        // Cover no taller than a title line plus a body line: a body narrower than
                        // textW stays whole, and longer bodies are split into at most two lines by
                        // the branches below, the last branch ending the second line in "...".
                        if (textW2 < textW) {
                            ArrayList<String> list = new ArrayList<>();
                            list.add(textStr);
                            lineMap.put("text", list);
                        } else if (textW2 < textW + coverX + coverW - textX) {
                            ArrayList<String> list = new ArrayList<>();
                            float[] widths = new float[textStr.length()];
                            bodyTextPaint.getTextWidths(textStr, widths);
                            bodyL = 0;
                            int index = 0;
                            int n = 0;
                            for (int i = 0; i < textStr.length(); i++) {
                                bodyL += widths[i];
                                if (index == 0 && bodyL * density > textW) {
                                    list.add(textStr.substring(0, i));
                                    index++;
                                    n = i;
                                    continue;
                                } else if (index == 1 && bodyL * density > 2 * textW) {
                                    list.add(textStr.substring(n, i));
                                    list.add(textStr.substring(i, textStr.length()));
                                    lineMap.put("text", list);
                                    break;
                                }
                            }
                        } else {
                            ArrayList<String> list = new ArrayList<>();
                            float[] widths = new float[textStr.length()];
                            bodyTextPaint.getTextWidths(textStr, widths);
                            bodyL = 0;
                            int index = 0;
                            int n = 0;
                            for (int i = 0; i < textStr.length(); i++) {
                                bodyL += widths[i];
                                if (index == 0 && bodyL * density > textW) {
                                    list.add(textStr.substring(0, i));
                                    index++;
                                    n = i;
                                    continue;
                                } else if (index == 1 && bodyL * density > (textW + coverX + coverW - titleX)) {
                                    list.add(textStr.substring(n, i - 3) + "...");
                                    lineMap.put("text", list);
                                    break;
                                }
                            }
                        }
                    }
                } else if (titleLn == 3) {
                    if (coverH > (2 * titleVLen2)) {
                        if (textW2 < textW) {
                            ArrayList<String> list = new ArrayList<>();
                            list.add(textStr);
                            lineMap.put("text", list);
                        } else {
                            ArrayList<String> list = new ArrayList<>();
                            float[] widths = new float[textStr.length()];
                            bodyTextPaint.getTextWidths(textStr, widths);
                            bodyL = 0;
                            for (int i = 0; i < textStr.length(); i++) {
                                bodyL += widths[i];
                                if (bodyL * density > textW) {
                                    list.add(textStr.substring(0, i - 3) + "...");
                                    lineMap.put("text", list);
                                    break;
                                }
                            }
                        }
                    } else {
                        if (textW2 < coverX + coverW - textX) {
                            ArrayList<String> list = new ArrayList<>();
                            list.add(textStr);
                            lineMap.put("text", list);
                        } else {
                            ArrayList<String> list = new ArrayList<>();
                            float[] widths = new float[textStr.length()];
                            bodyTextPaint.getTextWidths(textStr, widths);
                            bodyL = 0;
                            for (int i = 0; i < textStr.length(); i++) {
                                bodyL += widths[i];
                                if (bodyL * density > (coverX + coverW - titleX)) {
                                    list.add(textStr.substring(0, i - 3) + "...");
                                    lineMap.put("text", list);
                                    break;
                                }
                            }
                        }
                    }
                }
            } else if (titleLayout == 2) {
                // Body placement for case 2 with a one-line title: the first body line gets textW
                // and each later line s = coverX + coverW - textX, for at most three lines. E.g.
                // textW 200 and s 300 give cumulative limits 200, 500 and 800.
                if (titleLn == 1) {
                    if (textW2 < textW) {
                        ArrayList<String> list = new ArrayList<>();
                        list.add(textStr);
                        lineMap.put("text", list);
                    } else if (textW2 < textW + coverX + coverW - textX) {
                        ArrayList<String> list = new ArrayList<>();
                        float[] widths = new float[textStr.length()];
                        bodyTextPaint.getTextWidths(textStr, widths);
                        bodyL = 0;
                        for (int i = 0; i < textStr.length(); i++) {
                            bodyL += widths[i];
                            if (bodyL * density > textW) {
                                list.add(textStr.substring(0, i));
                                list.add(textStr.substring(i, textStr.length()));
                                lineMap.put("text", list);
                                break;
                            }
                        }
                    } else if (textW2 < textW + (coverX + coverW - textX) * 2) {
                        // Three lines: breaks at textW and at textW + s, the remainder after that
                        // becomes line three.
                        ArrayList<String> list = new ArrayList<>();
                        float[] widths = new float[textStr.length()];
                        bodyTextPaint.getTextWidths(textStr, widths);
                        bodyL = 0;
                        int index = 0;
                        int n = 0;
                        for (int i = 0; i < textStr.length(); i++) {
                            bodyL += widths[i];
                            if (index == 0 && bodyL * density > textW) {
                                list.add(textStr.substring(0, i));
                                index++;
                                n = i;
                                continue;
                            } else if (index == 1 && bodyL * density > textW + coverX + coverW - textX) {
                                list.add(textStr.substring(n, i));
                                list.add(textStr.substring(i, textStr.length()));
                                lineMap.put("text", list);
                                break;
                            }
                        }
                    } else {
                        // Beyond textW + 2 * s: the third line ends three characters early with
                        // "..." where the total passes that limit.
                        ArrayList<String> list = new ArrayList<>();
                        float[] widths = new float[textStr.length()];
                        bodyTextPaint.getTextWidths(textStr, widths);
                        bodyL = 0;
                        int index = 0;
                        int n = 0;
                        for (int i = 0; i < textStr.length(); i++) {
                            bodyL += widths[i];
                            if (index == 0 && bodyL * density > textW) {
                                list.add(textStr.substring(0, i));
                                index++;
                                n = i;
                                continue;
                            } else if (index == 1 && bodyL * density > textW + coverX + coverW - textX) {
                                list.add(textStr.substring(n, i));
                                index++;
                                n = i;
                                continue;
                            } else if (index == 2 && bodyL * density > textW + (coverX + coverW - textX) * 2) {
                                list.add(textStr.substring(n, i - 3) + "...");
                                lineMap.put("text", list);
                                break;
                            }
                        }
                    }
                } else if (titleLn == 2) {
                    // Title on two lines in case 2: the body is compared against s = coverX +
                    // coverW - textX alone, whole under s, two lines under 2 * s, and otherwise
                    // two lines with the second ending in "...".
                    if (textW2 < coverX + coverW - textX) {
                        ArrayList<String> list = new ArrayList<>();
                        list.add(textStr);
                        lineMap.put("text", list);
                    } else if (textW2 < (coverX + coverW - textX) * 2) {
                        // Splits at the first character whose running width times density passes
                        // s.
                        ArrayList<String> list = new ArrayList<>();
                        float[] widths = new float[textStr.length()];
                        bodyTextPaint.getTextWidths(textStr, widths);
                        bodyL = 0;
                        for (int i = 0; i < textStr.length(); i++) {
                            bodyL += widths[i];
                            if (bodyL * density > coverX + coverW - textX) {
                                list.add(textStr.substring(0, i));
                                list.add(textStr.substring(i, textStr.length()));
                                lineMap.put("text", list);
                                break;
                            }
                        }
                    } else {
                        ArrayList<String> list = new ArrayList<>();
                        float[] widths = new float[textStr.length()];
                        bodyTextPaint.getTextWidths(textStr, widths);
                        bodyL = 0;
                        int index = 0;
                        int n = 0;
                        for (int i = 0; i < textStr.length(); i++) {
                            bodyL += widths[i];
                            if (index == 0 && bodyL * density > coverX + coverW - titleX) {
                                list.add(textStr.substring(0, i));
                                index++;
                                n = i;
                                continue;
                            } else if (index == 1 && bodyL * density > (coverX + coverW - titleX) * 2) {
                                list.add(textStr.substring(n, i - 3) + "...");
                                lineMap.put("text", list);
                                break;
                            }
                        }
                    }
                } else if (titleLn == 3) {
                    if (textW2 < coverX + coverW - textX) {
                        ArrayList<String> list = new ArrayList<>();
                        list.add(textStr);
                        lineMap.put("text", list);
                    } else {
                        ArrayList<String> list = new ArrayList<>();
                        float[] widths = new float[textStr.length()];
                        bodyTextPaint.getTextWidths(textStr, widths);
                        bodyL = 0;
                        for (int i = 0; i < textStr.length(); i++) {
                            bodyL += widths[i];
                            if (bodyL * density > coverX + coverW - titleX) {
                                list.add(textStr.substring(0, i - 3) + "...");
                                lineMap.put("text", list);
                                break;
                            }
                        }
                    }
                }
            } else if (titleLayout == 3) {
                if (titleLn == 1) {
                    // Body placement for case 3 with a one-line title: if the cover ends before
                    // one title line plus two body lines, lines one and two get textW and a third
                    // gets s = coverX + coverW - textX; otherwise all three lines get textW.
                    if (coverY + coverH < titleY + titleVLen2 + 2 * bodyVLen2) {
                        if (textW2 < textW) {
                            ArrayList<String> list = new ArrayList<>();
                            list.add(textStr);
                            lineMap.put("text", list);
                        } else if (textW2 < 2 * textW) {
                            ArrayList<String> list = new ArrayList<>();
                            float[] widths = new float[textStr.length()];
                            bodyTextPaint.getTextWidths(textStr, widths);
                            bodyL = 0;
                            for (int i = 0; i < textStr.length(); i++) {
                                bodyL += widths[i];
                                if (bodyL * density > textW) {
                                    list.add(textStr.substring(0, i));
                                    list.add(textStr.substring(i, textStr.length()));
                                    lineMap.put("text", list);
                                    break;
                                }
                            }
                        } else if (textW2 < 2 * textW + coverX + coverW - textX) {
                            // Three lines with breaks at textW and 2 * textW, allowed while the
                            // total stays under 2 * textW + s.
                            ArrayList<String> list = new ArrayList<>();
                            float[] widths = new float[textStr.length()];
                            bodyTextPaint.getTextWidths(textStr, widths);
                            bodyL = 0;
                            int index = 0;
                            int n = 0;
                            for (int i = 0; i < textStr.length(); i++) {
                                bodyL += widths[i];
                                if (index == 0 && bodyL * density > textW) {
                                    list.add(textStr.substring(0, i));
                                    index++;
                                    n = i;
                                    continue;
                                } else if (index == 1 && bodyL * density > 2 * textW) {
                                    list.add(textStr.substring(n, i));
                                    list.add(textStr.substring(i, textStr.length()));
                                    lineMap.put("text", list);
                                    break;
                                }
                            }
                        } else {
                            // Past 2 * textW + s: the third line is cut three characters before
                            // that point and ends in "...".
                            ArrayList<String> list = new ArrayList<>();
                            float[] widths = new float[textStr.length()];
                            bodyTextPaint.getTextWidths(textStr, widths);
                            bodyL = 0;
                            int index = 0;
                            int n = 0;
                            for (int i = 0; i < textStr.length(); i++) {
                                bodyL += widths[i];
                                if (index == 0 && bodyL * density > textW) {
                                    list.add(textStr.substring(0, i));
                                    index++;
                                    n = i;
                                    continue;
                                } else if (index == 1 && bodyL * density > 2 * textW) {
                                    list.add(textStr.substring(n, i));
                                    index++;
                                    n = i;
                                    continue;
                                } else if (index == 2 && bodyL * density > 2 * textW + coverX + coverW - textX) {
                                    list.add(textStr.substring(n, i - 3) + "...");
                                    lineMap.put("text", list);
                                    break;
                                }
                            }
                        }
                    } else {
                        // Cover reaches past those lines: limits are textW, 2 * textW and 3 *
                        // textW, the third line ending in "..." when the text runs beyond them.
                        if (textW2 < textW) {
                            ArrayList<String> list = new ArrayList<>();
                            list.add(textStr);
                            lineMap.put("text", list);
                        } else if (textW2 < 2 * textW) {
                            ArrayList<String> list = new ArrayList<>();
                            float[] widths = new float[textStr.length()];
                            bodyTextPaint.getTextWidths(textStr, widths);
                            bodyL = 0;
                            for (int i = 0; i < textStr.length(); i++) {
                                bodyL += widths[i];
                                if (bodyL * density > textW) {
                                    list.add(textStr.substring(0, i));
                                    list.add(textStr.substring(i, textStr.length()));
                                    lineMap.put("text", list);
                                    break;
                                }
                            }
                        } else if (textW2 < 3 * textW) {
                            ArrayList<String> list = new ArrayList<>();
                            float[] widths = new float[textStr.length()];
                            bodyTextPaint.getTextWidths(textStr, widths);
                            bodyL = 0;
                            int index = 0;
                            int n = 0;
                            for (int i = 0; i < textStr.length(); i++) {
                                bodyL += widths[i];
                                if (index == 0 && bodyL * density > textW) {
                                    list.add(textStr.substring(0, i));
                                    index++;
                                    n = i;
                                    continue;
                                } else if (index == 1 && bodyL * density > 2 * textW) {
                                    list.add(textStr.substring(n, i));
                                    list.add(textStr.substring(i, textStr.length()));
                                    lineMap.put("text", list);
                                    break;
                                }
                            }
                        } else {
                            ArrayList<String> list = new ArrayList<>();
                            float[] widths = new float[textStr.length()];
                            bodyTextPaint.getTextWidths(textStr, widths);
                            bodyL = 0;
                            int index = 0;
                            int n = 0;
                            for (int i = 0; i < textStr.length(); i++) {
                                bodyL += widths[i];
                                if (index == 0 && bodyL * density > textW) {
                                    list.add(textStr.substring(0, i));
                                    index++;
                                    n = i;
                                    continue;
                                } else if (index == 1 && bodyL * density > 2 * textW) {
                                    list.add(textStr.substring(n, i));
                                    index++;
                                    n = i;
                                    continue;
                                } else if (index == 2 && bodyL * density > 3 * textW) {
                                    list.add(textStr.substring(n, i - 3) + "...");
                                    lineMap.put("text", list);
                                    break;
                                }
                            }
                        }
                    }
                } else if (titleLn == 2) {
                    // Title on two lines in case 3: if the cover ends before two title lines plus
                    // one body line, line two is measured against s (limit textW + s), otherwise
                    // against textW (limit 2 * textW). Either way the body stops at two lines, the
                    // second cut with "..." when the text runs longer.
                    if (coverY + coverH < titleY + titleVLen3 + bodyVLen2) {
                        if (textW2 < textW) {
                            ArrayList<String> list = new ArrayList<>();
                            list.add(textStr);
                            lineMap.put("text", list);
                        } else if (textW2 < textW + coverX + coverW - textX) {
                            ArrayList<String> list = new ArrayList<>();
                            float[] widths = new float[textStr.length()];
                            bodyTextPaint.getTextWidths(textStr, widths);
                            bodyL = 0;
                            for (int i = 0; i < textStr.length(); i++) {
                                bodyL += widths[i];
                                if (bodyL * density > textW) {
                                    list.add(textStr.substring(0, i));
                                    list.add(textStr.substring(i, textStr.length()));
                                    lineMap.put("text", list);
                                    break;
                                }
                            }
                        } else {
                            ArrayList<String> list = new ArrayList<>();
                            float[] widths = new float[textStr.length()];
                            bodyTextPaint.getTextWidths(textStr, widths);
                            bodyL = 0;
                            int index = 0;
                            int n = 0;
                            for (int i = 0; i < textStr.length(); i++) {
                                bodyL += widths[i];
                                if (index == 0 && bodyL * density > textW) {
                                    list.add(textStr.substring(0, i));
                                    index++;
                                    n = i;
                                    continue;
                                } else if (index == 1 && bodyL * density > textW + coverX + coverW - textX) {
                                    list.add(textStr.substring(n, i - 3) + "...");
                                    lineMap.put("text", list);
                                    break;
                                }
                            }
                        }
                    } else {
                        if (textW2 < textW) {
                            ArrayList<String> list = new ArrayList<>();
                            list.add(textStr);
                            lineMap.put("text", list);
                        } else if (textW2 < 2 * textW) {
                            ArrayList<String> list = new ArrayList<>();
                            float[] widths = new float[textStr.length()];
                            bodyTextPaint.getTextWidths(textStr, widths);
                            bodyL = 0;
                            for (int i = 0; i < textStr.length(); i++) {
                                bodyL += widths[i];
                                if (bodyL * density > textW) {
                                    list.add(textStr.substring(0, i));
                                    list.add(textStr.substring(i, textStr.length()));
                                    lineMap.put("text", list);
                                    break;
                                }
                            }
                        } else {
                            ArrayList<String> list = new ArrayList<>();
                            float[] widths = new float[textStr.length()];
                            bodyTextPaint.getTextWidths(textStr, widths);
                            bodyL = 0;
                            int index = 0;
                            int n = 0;
                            for (int i = 0; i < textStr.length(); i++) {
                                bodyL += widths[i];
                                if (index == 0 && bodyL * density > textW) {
                                    list.add(textStr.substring(0, i));
                                    index++;
                                    n = i;
                                    continue;
                                } else if (index == 1 && bodyL * density > 2 * textW) {
                                    list.add(textStr.substring(n, i - 3) + "...");
                                    lineMap.put("text", list);
                                    break;
                                }
                            }
                        }
                    }
                } else if (titleLn == 3) {
                    if (coverY + coverH < titleY + titleVLen2 * 3) {
                        if (textW2 < coverX + coverW - textX) {
                            ArrayList<String> list = new ArrayList<>();
                            list.add(textStr);
                            lineMap.put("text", list);
                        } else {
                            ArrayList<String> list = new ArrayList<>();
                            float[] widths = new float[textStr.length()];
                            bodyTextPaint.getTextWidths(textStr, widths);
                            bodyL = 0;
                            for (int i = 0; i < textStr.length(); i++) {
                                bodyL += widths[i];
                                if (bodyL * density > coverX + coverW - textX) {
                                    list.add(textStr.substring(0, i - 3) + "...");
                                    lineMap.put("text", list);
                                    break;
                                }
                            }
                        }
                    } else {
                        if (textW2 < textW) {
                            ArrayList<String> list = new ArrayList<>();
                            list.add(textStr);
                            lineMap.put("text", list);
                        } else {
                            ArrayList<String> list = new ArrayList<>();
                            float[] widths = new float[textStr.length()];
                            bodyTextPaint.getTextWidths(textStr, widths);
                            bodyL = 0;
                            for (int i = 0; i < textStr.length(); i++) {
                                bodyL += widths[i];
                                if (bodyL * density > textW) {
                                    list.add(textStr.substring(0, i - 3) + "...");
                                    lineMap.put("text", list);
                                    break;
                                }
                            }
                        }
                    }
                }
            }
            // Reached when nothing threw; the map may be empty if the title loop found no break
            // point.
            return lineMap;
        } catch (Exception e) {
            // Any exception, such as a missing key, an empty string or an out-of-range substring,
            // gives null instead of a partial map.
            return null;
        }
    }

    /**
     * Same title split as getNeedFeedBackHash, with the same three cover arrangements and limits,
     * but without line counting or body handling. The map holds only "title", or nothing when no
     * break point was found, and any exception gives null.
     */
    public HashMap<String, ArrayList<String>> getNeedFeedBackHash2(Map<String, TradPlusAdPosition.Position> adPositions, String type, String titleStr, float density) {
        try {
            HashMap<String, ArrayList<String>> lineMap = new HashMap<>();
            double coverX;
            double coverY;
            double coverW;
            double coverH;

            double titleX;
            double titleY;
            double titleW;
            double titleH;

            coverX = adPositions.get(type).x;
            coverY = adPositions.get(type).y;
            coverW = adPositions.get(type).width;
            coverH = adPositions.get(type).heigth;

            titleX = adPositions.get("title").x;
            titleY = adPositions.get("title").y;
            titleW = adPositions.get("title").width;
            titleH = adPositions.get("title").heigth;


            float h;
            int titleW2;
            Paint titleTextPaint = new Paint();
            titleTextPaint.setTextSize(adPositions.get("title").textSize);
            Paint.FontMetrics titleFontMetrics = titleTextPaint.getFontMetrics();
            h = titleFontMetrics.bottom - titleFontMetrics.top;
            // An empty titleStr throws here, so the method returns null for it.
            titleTextPaint.getTextBounds(titleStr, 0, 1, new Rect());
            int textW_title2 = getTextWidth(titleTextPaint, titleStr);


            titleW2 = (int) (textW_title2 * density);
            float l = 0;
            int index = 0;
            int n = 0;
            String bodyStr;
            int titleVLen2 = (int) (h * density);
            int titleVLen3 = titleVLen2 * 2;

            // Same case 1 test and limits as getNeedFeedBackHash: the first line reaches the
            // cover's right edge and later lines get titleW.
            if (coverY > titleY + titleVLen2) {
                if (titleW2 < coverW + coverX - titleX) {
                    ArrayList<String> list = new ArrayList<>();
                    list.add(titleStr);
                    lineMap.put("title", list);
                } else if (titleW2 < coverW + titleW + coverX - titleX) {
                    ArrayList<String> list = new ArrayList<>();
                    float[] widths = new float[titleStr.length()];
                    titleTextPaint.getTextWidths(titleStr, widths);
                    l = 0;
                    index = 0;
                    for (int i = 0; i < titleStr.length(); i++) {
                        l += widths[i];
                        if (l * density > coverW + coverX - titleX) {
                            list.add(titleStr.substring(0, i));
                            list.add(titleStr.substring(i, titleStr.length()));
                            lineMap.put("title", list);
                            break;
                        }
                    }
                } else if (titleW2 < coverW + coverX + 2 * titleW - titleX) {
                    ArrayList<String> list = new ArrayList<>();
                    float[] widths = new float[titleStr.length()];
                    titleTextPaint.getTextWidths(titleStr, widths);
                    l = 0;
                    index = 0;
                    n = 0;
                    for (int i = 0; i < titleStr.length(); i++) {
                        l += widths[i];
                        if (index == 0 && l * density > coverW + coverX - titleX) {
                            list.add(titleStr.substring(0, i));
                            index++;
                            n = i;
                            continue;
                        } else if (index == 1 && l * density > coverW + coverX + titleW - titleX) {
                            list.add(titleStr.substring(n, i));
                            list.add(titleStr.substring(i, titleStr.length()));
                            lineMap.put("title", list);
                            break;
                        }
                    }
                } else {
                    ArrayList<String> list = new ArrayList<>();
                    float[] widths = new float[titleStr.length()];
                    titleTextPaint.getTextWidths(titleStr, widths);
                    l = 0;
                    index = 0;
                    n = 0;
                    for (int i = 0; i < titleStr.length(); i++) {
                        l += widths[i];
                        if (index == 0 && l * density > coverW + coverX - titleX) {
                            list.add(titleStr.substring(0, i));

                            index++;
                            n = i;
                            continue;
                        } else if (index == 1 && l * density > coverW + coverX + titleW - titleX) {
                            list.add(titleStr.substring(n, i));
                            index++;
                            n = i;
                            continue;
                        } else if (index == 2 && l * density > coverW + coverX + 2 * titleW - titleX) {
                            list.add(titleStr.substring(n, i - 3) + "...");
                            lineMap.put("title", list);
                            break;
                        }
                    }
                }
            } else {
                // Same case 2 limits: titleW, 2 * titleW, then 2 * titleW + coverX + coverW -
                // titleX for the third line.
                if (coverY + coverH < titleY + titleVLen3) {
                    if (titleW2 < titleW) {
                        ArrayList<String> list = new ArrayList<>();
                        list.add(titleStr);
                        lineMap.put("title", list);
                    } else if (titleW2 < 2 * titleW) {
                        ArrayList<String> list = new ArrayList<>();
                        float[] widths = new float[titleStr.length()];
                        titleTextPaint.getTextWidths(titleStr, widths);
                        l = 0;
                        index = 0;
                        for (int i = 0; i < titleStr.length(); i++) {
                            l += widths[i];
                            if (l * density > titleW) {
                                list.add(titleStr.substring(0, i));
                                bodyStr = titleStr.substring(i, titleStr.length());
                                list.add(bodyStr);
                                lineMap.put("title", list);
                                break;
                            }
                        }
                    } else if (titleW2 < 2 * titleW + coverX + coverW - titleX) {
                        ArrayList<String> list = new ArrayList<>();
                        float[] widths = new float[titleStr.length()];
                        titleTextPaint.getTextWidths(titleStr, widths);
                        l = 0;
                        index = 0;
                        n = 0;
                        for (int i = 0; i < titleStr.length(); i++) {
                            l += widths[i];
                            if (index == 0 && l * density > titleW) {
                                list.add(titleStr.substring(0, i));
                                index++;
                                n = i;
                                continue;
                            } else if (index == 1 && l * density > 2 * titleW) {
                                list.add(titleStr.substring(n, i));
                                bodyStr = titleStr.substring(i, titleStr.length());
                                list.add(bodyStr);
                                lineMap.put("title", list);
                                break;
                            }
                        }
                    } else {
                        ArrayList<String> list = new ArrayList<>();
                        float[] widths = new float[titleStr.length()];
                        titleTextPaint.getTextWidths(titleStr, widths);
                        l = 0;
                        index = 0;
                        n = 0;
                        for (int i = 0; i < titleStr.length(); i++) {
                            l += widths[i];
                            if (index == 0 && l * density > titleW) {
                                list.add(titleStr.substring(0, i));
                                index++;
                                n = i;
                                continue;
                            } else if (index == 1 && l * density > 2 * titleW) {
                                list.add(titleStr.substring(n, i));
                                index++;
                                n = i;
                                continue;
                            } else if (index == 2 && l * density > 2 * titleW + coverX + coverW - titleX) {
                                bodyStr = titleStr.substring(n, i - 3) + "...";
                                list.add(bodyStr);
                                lineMap.put("title", list);
                                break;
                            }
                        }
                    }
                } else {
                    // Same case 3 limits: titleW, 2 * titleW and 3 * titleW.
                    if (titleW2 < titleW) {
                        ArrayList<String> list = new ArrayList<>();
                        list.add(titleStr);
                        lineMap.put("title", list);
                    } else if (titleW2 < 2 * titleW) {
                        ArrayList<String> list = new ArrayList<>();
                        float[] widths = new float[titleStr.length()];
                        titleTextPaint.getTextWidths(titleStr, widths);
                        l = 0;
                        index = 0;
                        for (int i = 0; i < titleStr.length(); i++) {
                            l += widths[i];
                            if (l * density > titleW) {
                                list.add(titleStr.substring(0, i));
                                bodyStr = titleStr.substring(i, titleStr.length());
                                list.add(bodyStr);
                                lineMap.put("title", list);
                                break;
                            }
                        }
                    } else if (titleW2 < 3 * titleW) {
                        ArrayList<String> list = new ArrayList<>();
                        float[] widths = new float[titleStr.length()];
                        titleTextPaint.getTextWidths(titleStr, widths);
                        l = 0;
                        index = 0;
                        n = 0;
                        for (int i = 0; i < titleStr.length(); i++) {
                            l += widths[i];
                            if (index == 0 && l * density > titleW) {
                                list.add(titleStr.substring(0, i));
                                index++;
                                n = i;
                                continue;
                            } else if (index == 1 && l * density > 2 * titleW) {
                                list.add(titleStr.substring(n, i));
                                bodyStr = titleStr.substring(i, titleStr.length());
                                list.add(bodyStr);
                                lineMap.put("title", list);
                                break;
                            }
                        }
                    } else {
                        ArrayList<String> list = new ArrayList<>();
                        float[] widths = new float[titleStr.length()];
                        titleTextPaint.getTextWidths(titleStr, widths);
                        l = 0;
                        index = 0;
                        n = 0;
                        for (int i = 0; i < titleStr.length(); i++) {
                            l += widths[i];
                            if (index == 0 && l * density > titleW) {
                                list.add(titleStr.substring(0, i));
                                index++;
                                n = i;
                                continue;
                            } else if (index == 1 && l * density > 2 * titleW) {
                                list.add(titleStr.substring(n, i));
                                index++;
                                n = i;
                                continue;
                            } else if (index == 2 && l * density > 3 * titleW) {
                                bodyStr = titleStr.substring(n, i - 3) + "...";
                                list.add(bodyStr);
                                lineMap.put("title", list);
                                break;
                            }
                        }
                    }
                }
            }
            // Only "title" is ever stored; an empty map means the split loop found no break point.
            return lineMap;
        } catch (Exception e) {
            // Exceptions, including an empty titleStr failing at getTextBounds or a missing box,
            // give null.
            return null;
        }
    }

    /**
     * Returns "calltoaction" when the call-to-action box stands to the right of both title and
     * text, overlaps their vertical range, the text starts close under the title and title and
     * text share the same left x; otherwise null.
     */
    public String getNeedFeedBackStr(Map<String, TradPlusAdPosition.Position> adPositions) {
        try {
            // All three boxes are required; with any of them missing the method falls through to
            // null.
            if (adPositions.get("calltoaction") != null && adPositions.get("title") != null && adPositions.get("text") != null) {
                double coverX;
                double coverY;
                double coverW;
                double coverH;
                double titleX;
                double titleY;
                double titleW;
                double titleH;
                double textX;
                double textY;
                double textW;
                double textH;
                coverX = adPositions.get("calltoaction").x;
                coverY = adPositions.get("calltoaction").y;
                coverW = adPositions.get("calltoaction").width;
                coverH = adPositions.get("calltoaction").heigth;
                titleX = adPositions.get("title").x;
                titleY = adPositions.get("title").y;
                titleW = adPositions.get("title").width;
                titleH = adPositions.get("title").heigth;
                textX = adPositions.get("text").x;
                textY = adPositions.get("text").y;
                textW = adPositions.get("text").width;
                textH = adPositions.get("text").heigth;

                // E.g. title at y 10 with height 20: the text must start above 40, the button's
                // bottom must lie below 10 and its top above the text's bottom, and textX must
                // equal titleX exactly as doubles.
                if (coverX > titleX && coverX > textX && coverY + coverH > titleY//calltoaction在右边
                        && coverY < textY + textH//calltoaction的头小于text尾
                        && textY < titleY + 1.5 * titleH
                        && textX == titleX) {
                    return "calltoaction";
                }
            }
            if (adPositions.get("icon") != null && adPositions.get("title") != null) {
                adPositions.get("text");
            }
            return null;
        } catch (Exception e) {
            // Any exception while reading the boxes also gives null.
            return null;
        }
    }

    /**
     * Estimates how many lines the title should use. The measured width against the title box
     * width gives one count, the vertical room above the text box gives another, and the smaller
     * one wins. Returns 0 with no title box or on any exception.
     */
    public int getNeedFeedBackStr2(Map<String, TradPlusAdPosition.Position> adPositions, String titleStr, float density) {
        try {
            double titleY;
            double titleW;

            double textY;
            int line;
            int textLine;

            if (adPositions.get("title") != null && adPositions.get("text") != null) {
                titleY = adPositions.get("title").y;
                titleW = adPositions.get("title").width;

                textY = adPositions.get("text").y;

                float h;
                int titleW2;
                Paint titleTextPaint = new Paint();
                titleTextPaint.setTextSize(adPositions.get("title").textSize);
                Paint.FontMetrics titleFontMetrics = titleTextPaint.getFontMetrics();
                h = titleFontMetrics.bottom - titleFontMetrics.top;
                titleTextPaint.getTextBounds(titleStr, 0, 1, new Rect());
                int textW_title2 = getTextWidth(titleTextPaint, titleStr);
                titleW2 = (int) (textW_title2 * density);

                // Width-based count: the number of whole box widths the text fills, plus one; e.g.
                // titleW2 250 and titleW 100 give 3, and an exact 300 gives 4.
                line = (int) (titleW2 / titleW) + 1;
                // Height-based count: the vertical gap from the title's top to the text's top
                // divided by one title line's height, truncated; e.g. a gap of 70 with a line
                // height of 32 gives 2.
                textLine = (int) ((textY - titleY) / ((int) (h * density)));
                // A text box closer than one title line still allows one line.
                textLine = textLine == 0 ? 1 : textLine;

                // Returns the smaller count; e.g. 2 from height and 3 from width gives 2.
                if (textLine < line) {
                    return textLine;
                } else {
                    return line;
                }

            } else if (adPositions.get("title") != null) {
                // Without a text box only the width-based count applies, with no vertical limit.
                titleW = adPositions.get("title").width;
                Paint titleTextPaint = new Paint();
                titleTextPaint.setTextSize(adPositions.get("title").textSize);
                titleTextPaint.getFontMetrics();
                titleTextPaint.getTextBounds(titleStr, 0, 1, new Rect());
                int textW_title2 = getTextWidth(titleTextPaint, titleStr);
                return (int) ((int) (textW_title2 * density) / titleW) + 1;
            }
            // No title box gives 0, which as titleLine in setAdsPosition leaves the title's line
            // limit unchanged.
            return 0;
        } catch (Exception e) {
            // Exceptions, such as an empty titleStr at getTextBounds, also give 0.
            return 0;
        }
    }

    /**
     * Returns "calltoaction" when that box lies to the right of the title and its bottom edge
     * falls between the title's top and three title heights below it; e.g. a title at y 10 with
     * height 20 accepts a bottom edge between 10 and 70. Otherwise, or on any exception, null.
     */
    public String getNeedFeedBackStr3(Map<String, TradPlusAdPosition.Position> adPositions) {
        try {
            if (adPositions.get("calltoaction") != null && adPositions.get("title") != null) {
                double coverX;
                double coverY;
                double coverW;
                double coverH;
                double titleX;
                double titleY;
                double titleW;
                double titleH;

                coverX = adPositions.get("calltoaction").x;
                coverY = adPositions.get("calltoaction").y;
                coverW = adPositions.get("calltoaction").width;
                coverH = adPositions.get("calltoaction").heigth;
                titleX = adPositions.get("title").x;
                titleY = adPositions.get("title").y;
                titleW = adPositions.get("title").width;
                titleH = adPositions.get("title").heigth;

                if (coverX > titleX //calltoaction在右边
                        && coverY + coverH > titleY
                        && coverY + coverH < titleY + 3 * titleH) {
                    return "calltoaction";
                }
            }
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Total width of str at the paint's settings, with each character's width rounded up before
     * summing; e.g. widths 5.2 and 7.1 give 6 + 8 = 14. Null or empty input gives 0.
     */
    public int getTextWidth(Paint paint, String str) {
        int iRet = 0;
        if (str != null && str.length() > 0) {
            int len = str.length();
            float[] widths = new float[len];
            paint.getTextWidths(str, widths);
            for (int j = 0; j < len; j++) {
                iRet += (int) Math.ceil(widths[j]);
            }
        }
        return iRet;
    }

    //设置位置
    public void setAdViewPosition(
            View view,
            TradPlusAdPosition.Position adPosition,
            int diff_x,
            int diff_y) {
        // Adds view to this layout at the box's coordinates, adjusted by the horizontal offset
        // diff_x and the vertical offset diff_y according to the box's column (index_x), row
        // (index_y) and neighbour flag hasRight. Coordinates are truncated to int and become left
        // and top margins.
        int layout_x;
        int layout_y;
        int layout_width;
        int layout_height;
        //x坐标以及宽度
        if (adPosition.index_x == 1) {
            // Horizontal rule, e.g. with diff_x 30 and a box at x 100, width 200: index_x 1 with
            // hasRight stays at 100/200, index_x 1 without it stretches to 100/230, another column
            // with hasRight also stretches to 100/230, and another column without it shifts to
            // 130/200.
            if (adPosition.hasRight) {
                layout_x = (int) adPosition.x;
                layout_width = (int) adPosition.width;
            } else {
                layout_x = (int) adPosition.x;
                layout_width = (int) adPosition.width + diff_x;
            }
        } else {

            if (adPosition.hasRight) {
                layout_x = (int) adPosition.x;
                layout_width = (int) adPosition.width + diff_x;
            } else {
                layout_x = (int) adPosition.x + diff_x;
                layout_width = (int) adPosition.width;
            }
        }
        //y坐标以及高度
        if (adPosition.index_y == 1) {
            // Row 1: only the cover moves, by integer half of diff_y, and its row is recorded;
            // e.g. diff_y 41 moves a cover at y 100 to 120 while other row-1 boxes stay where they
            // are.
            if ("coverImage".equalsIgnoreCase(adPosition.name)) {//大图坐标随纵向高度偏移
                layout_y = (int) adPosition.y + diff_y / 2;
                layout_height = (int) adPosition.heigth;
                coverImageIndex = 1;
            } else {
                layout_y = (int) adPosition.y;
                layout_height = (int) adPosition.heigth;
            }
        } else if (adPosition.index_y == 2) {
            // A cover in row 2 also moves by half of diff_y and records row 2.
            if ("coverImage".equalsIgnoreCase(adPosition.name)) {
                layout_y = (int) adPosition.y + diff_y / 2;
                layout_height = (int) adPosition.heigth;
                coverImageIndex = 2;
            } else {
                // Other row-2 boxes move down by the full diff_y only when the last cover placed
                // sat in row 1, so the cover must be positioned before them for this shift to
                // apply; with no cover placed yet they stay put.
                if (coverImageIndex != 1) {
                    layout_y = (int) adPosition.y;
                } else {
                    layout_y = (int) adPosition.y + diff_y;
                }
                layout_height = (int) adPosition.heigth;
            }
        } else {
            // Any other row: the cover moves by half of diff_y and every other box by all of it;
            // e.g. diff_y 40 moves a text box at y 300 to 340.
            if ("coverImage".equalsIgnoreCase(adPosition.name)) {
                layout_y = (int) adPosition.y + diff_y / 2;
                layout_height = (int) adPosition.heigth;
                coverImageIndex = 3;
            } else {
                layout_y = (int) adPosition.y + diff_y;
                layout_height = (int) adPosition.heigth;
            }
        }
        // Only left and top margins position the view; no alignment rules are set, so it is
        // measured from this layout's top-left corner.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(layout_width, layout_height);
        params.leftMargin = layout_x;
        params.topMargin = layout_y;
        view.setLayoutParams(params);
        // Color.parseColor throws IllegalArgumentException for an unparseable string;
        // setAdsPosition lets that propagate, while setAdsPosition2 and setAdsPosition3 swallow it
        // and stop midway.
        if (adPosition.bgColor != null) {
            view.setBackgroundColor(Color.parseColor(adPosition.bgColor));
        }
        // addView throws IllegalStateException if the view already has a parent, so each view can
        // be placed once until removeAllViews runs.
        addView(view, params);

    }

    //初始化所有广告组件的位置
    public void setAdsPosition(
            Map<String, TradPlusAdPosition.Position> adPositions,
            int diff_x,//横向偏移量
            int diff_y,//纵向偏移量
            int titleLine
    ) {
        // Places and styles the default views for one ad, showing the title in the single
        // nativeAdTitle view limited by titleLine; a null map changes nothing. Boxes are placed as
        // icon, call to action, title wrapper, then body. No coverImage box is placed here, so
        // row-2 offsets depend on coverImageIndex as earlier setAdViewPosition calls left it.
        if (adPositions == null) {
            return;
        }
        // Only visibility changes; the media view itself is not placed by this method.
        nativeAdImage.setVisibility(View.VISIBLE);

        // Outer instance needed to create the inner Position class that serves as a fallback box.
        TradPlusAdPosition temp = new TradPlusAdPosition();
        if (adPositions.get("icon") != null) {
            setAdViewPosition(nativeAdIcon, adPositions.get("icon"), diff_x, diff_y);
        }
        // With no "calltoaction" entry the view is still added, at a freshly constructed Position,
        // so it always becomes a child of this layout.
        setAdViewPosition(nativeAdCallToActionT, adPositions.get("calltoaction") == null ? temp.new Position() : adPositions.get("calltoaction"), diff_x, diff_y);
        if (adPositions.get("title") != null) {
            setAdViewPosition(titleWrapper, adPositions.get("title"), diff_x, diff_y);
            // params is the wrapper's own params object, so switching it to WRAP_CONTENT resizes
            // the wrapper while keeping the margins from setAdViewPosition. The title view's
            // params set here are replaced when it is added to titleContainer below.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) titleWrapper.getLayoutParams();
            params.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
            params.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
            nativeAdTitle.setLayoutParams(params);
            titleWrapper.addView(titleContainer);
        }
        // The body view is added even without a "text" entry, at a fresh Position, like the call
        // to action.
        setAdViewPosition(nativeAdBody, adPositions.get("text") == null ? temp.new Position() : adPositions.get("text"), diff_x, diff_y);
        if (adPositions.get("title") != null) {
            // An unparseable title color throws out of this method after the views above were
            // already added.
            nativeAdTitle.setTextColor(Color.parseColor(adPositions.get("title").color));
            nativeAdTitle.setTextSize(adPositions.get("title").textSize);
            nativeAdTitle.setGravity(Gravity.LEFT);
            // titleLine 1 to 3 is used as is, anything above 3 is capped at 3, and 0 or less
            // leaves the view's current limit; e.g. 5 gives three lines with a trailing ellipsis.
            if (titleLine > 0 && titleLine <= 3) {
                nativeAdTitle.setMaxLines(titleLine);
                nativeAdTitle.setEllipsize(TextUtils.TruncateAt.END);
            } else if (titleLine > 3) {
                nativeAdTitle.setMaxLines(3);
                nativeAdTitle.setEllipsize(TextUtils.TruncateAt.END);
            }
            LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // Adding nativeAdTitle throws if it still sits in titleContainer from an earlier
            // layout, which the removeAllViews override prevents.
            titleContainer.addView(nativeAdTitle, textParams);
        }
        if (adPositions.get("text") != null) {
            // The body keeps the two-line ellipsis from initViews; only color, size and vertical
            // centring change.
            nativeAdBody.setTextColor(Color.parseColor(adPositions.get("text").color));
            nativeAdBody.setTextSize(adPositions.get("text").textSize);
            nativeAdBody.setGravity(Gravity.CENTER_VERTICAL);
        }

        if (adPositions.get("calltoaction") != null) {
            nativeAdCallToActionT.setTextColor(Color.parseColor(adPositions.get("calltoaction").color));
            nativeAdCallToActionT.setTextSize(adPositions.get("calltoaction").textSize);
            nativeAdCallToActionT.setGravity(Gravity.CENTER);
            // A call to action with no cover box and none of the flags hasDown, hasLeft or
            // hasRight set is pinned to the parent's bottom edge with a margin of a third of its
            // height; e.g. height 45 gives a 15 margin.
            if (adPositions.get("coverImage") == null
                    && !adPositions.get("calltoaction").hasDown
                    && !adPositions.get("calltoaction").hasLeft
                    && !adPositions.get("calltoaction").hasRight
            ) {
                RelativeLayout.LayoutParams cta_params = (RelativeLayout.LayoutParams) nativeAdCallToActionT.getLayoutParams();
                cta_params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                cta_params.bottomMargin = (int) (adPositions.get("calltoaction").heigth / 3);
                nativeAdCallToActionT.setLayoutParams(cta_params);
            }
        }
    }

    /**
     * Draws title and body from lineMap: each title line, then at most two body lines, becomes its
     * own TextView stacked in titleContainer, so nativeAdBody is not placed. It needs the Context
     * from contextRef to build those views and returns early if it is gone. lineMap must hold a
     * "title" list whenever a "title" box exists; any exception, such as that list missing or a
     * bad color, is swallowed and leaves the views added so far in place.
     */
    public void setAdsPosition2(
            Map<String, TradPlusAdPosition.Position> adPositions,
            int diff_x,//横向偏移量
            int diff_y,//纵向偏移量
            HashMap<String, ArrayList<String>> lineMap,
            float density
    ) {
        if (adPositions == null) {
            return;
        }
        try {
            Context context = contextRef.get();
            if (context == null) {
                return;
            }
            nativeAdImage.setVisibility(View.VISIBLE);

            TradPlusAdPosition temp = new TradPlusAdPosition();
            if (adPositions.get("icon") != null) {
                setAdViewPosition(nativeAdIcon, adPositions.get("icon"), diff_x, diff_y);
            }
            setAdViewPosition(nativeAdCallToActionT, adPositions.get("calltoaction") == null ? temp.new Position() : adPositions.get("calltoaction"), diff_x, diff_y);
            // The wrapper is placed even without a "title" box, at a fallback Position, so body
            // lines still have a container on screen.
            setAdViewPosition(titleWrapper, adPositions.get("title") == null ? temp.new Position() : adPositions.get("title"), diff_x, diff_y);
            if (adPositions.get("title") != null) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) titleWrapper.getLayoutParams();
                params.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
                params.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                nativeAdTitle.setLayoutParams(params);
                titleWrapper.addView(titleContainer);
            }

            if (adPositions.get("title") != null) {
                // A "title" box with no "title" list throws here, and the catch ends the method
                // with the icon, call to action and wrapper already placed.
                ArrayList<String> titleList = lineMap.get("title");
                for (int i = 0; i < titleList.size(); i++) {
                    TextView tv = new TextView(context);
                    tv.setTextColor(Color.parseColor(adPositions.get("title").color));
                    tv.setTextSize(adPositions.get("title").textSize);
                    tv.setGravity(Gravity.LEFT);
                    tv.setText(titleList.get(i));
                    LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    // Lines after the first get a top gap of 2 * density pixels; e.g. density 3
                    // gives 6.
                    if (i > 0) {
                        textParams.setMargins(0, (int) (2 * density), 0, 0);
                    }
                    titleContainer.addView(tv, textParams);
                }
            }
            if (adPositions.get("text") != null) {
                // Body lines go into the same column as the title lines, directly below them; a
                // missing "text" list just skips this part.
                ArrayList<String> titleList = lineMap.get("text");
                if (titleList != null) {
                    for (int i = 0; i < titleList.size(); i++) {
                        TextView tv = new TextView(context);
                        tv.setTextColor(Color.parseColor(adPositions.get("text").color));
                        tv.setTextSize(adPositions.get("text").textSize);
                        tv.setGravity(Gravity.LEFT);
                        tv.setText(titleList.get(i));
                        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        // Every body line, the first included, gets the same top gap, which
                        // separates it from the last title line.
                        textParams.setMargins(0, (int) (2 * density), 0, 0);
                        titleContainer.addView(tv, textParams);
                        tv.setEllipsize(TextUtils.TruncateAt.END);
                        tv.setMaxLines(1);
                        // Only two body lines are shown: the loop stops after the second, and if a
                        // third existed the second gets "..." appended. E.g. ["first", "second",
                        // "thi..."] shows "first" and "second...".
                        if (i > 0) {
                            if (titleList.size() > 2) {
                                tv.setText(titleList.get(1) + "...");
                            }
                            break;
                        }
                    }
                }
            }
            // Same call-to-action styling and bottom pinning as setAdsPosition.
            if (adPositions.get("calltoaction") != null) {
                nativeAdCallToActionT.setTextColor(Color.parseColor(adPositions.get("calltoaction").color));
                nativeAdCallToActionT.setTextSize(adPositions.get("calltoaction").textSize);
                nativeAdCallToActionT.setGravity(Gravity.CENTER);
                if (adPositions.get("coverImage") == null
                        && !adPositions.get("calltoaction").hasDown
                        && !adPositions.get("calltoaction").hasLeft
                        && !adPositions.get("calltoaction").hasRight
                ) {
                    RelativeLayout.LayoutParams cta_params = (RelativeLayout.LayoutParams) nativeAdCallToActionT.getLayoutParams();
                    cta_params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    cta_params.bottomMargin = (int) (adPositions.get("calltoaction").heigth / 3);
                    nativeAdCallToActionT.setLayoutParams(cta_params);
                }
            }
        } catch (Exception ignored) {

        }
    }

    /**
     * Takes the title lines from lineMap as separate TextViews in titleContainer, like
     * setAdsPosition2, while the body is the single nativeAdBody view placed at its own box, like
     * setAdsPosition. It requires the Context and a "title" list whenever a "title" box exists;
     * exceptions are swallowed and leave a partly built layout.
     */
    public void setAdsPosition3(
            Map<String, TradPlusAdPosition.Position> adPositions,
            int diff_x,//横向偏移量
            int diff_y,//纵向偏移量
            HashMap<String, ArrayList<String>> lineMap,
            int titleLine,
            float density
    ) {
        if (adPositions == null) {
            return;
        }
        try {
            Context context = contextRef.get();
            if (context == null) {
                return;
            }
            nativeAdImage.setVisibility(View.VISIBLE);

            TradPlusAdPosition temp = new TradPlusAdPosition();
            if (adPositions.get("icon") != null) {
                setAdViewPosition(nativeAdIcon, adPositions.get("icon"), diff_x, diff_y);
            }
            setAdViewPosition(nativeAdCallToActionT, adPositions.get("calltoaction") == null ? temp.new Position() : adPositions.get("calltoaction"), diff_x, diff_y);
            setAdViewPosition(titleWrapper, adPositions.get("title") == null ? temp.new Position() : adPositions.get("title"), diff_x, diff_y);
            if (adPositions.get("title") != null) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) titleWrapper.getLayoutParams();
                params.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
                params.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                nativeAdTitle.setLayoutParams(params);
                titleWrapper.addView(titleContainer);
            }
            // The body gets its own box here, falling back to a fresh Position when the map has no
            // "text" entry.
            setAdViewPosition(nativeAdBody, adPositions.get("text") == null ? temp.new Position() : adPositions.get("text"), diff_x, diff_y);
            if (adPositions.get("title") != null) {
                // A "title" box without a "title" list in lineMap throws here and ends the method
                // through the catch.
                ArrayList<String> titleList = lineMap.get("title");
                for (int i = 0; i < titleList.size(); i++) {
                    TextView tv = new TextView(context);
                    tv.setTextColor(Color.parseColor(adPositions.get("title").color));
                    tv.setTextSize(adPositions.get("title").textSize);
                    tv.setGravity(Gravity.LEFT);
                    tv.setText(titleList.get(i));
                    LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    if (i > 0) {
                        textParams.setMargins(0, (int) (2 * density), 0, 0);
                    }
                    titleContainer.addView(tv, textParams);
                }
            }
            // Styling leaves the two-line limit from initViews in place.
            if (adPositions.get("text") != null) {
                nativeAdBody.setTextColor(Color.parseColor(adPositions.get("text").color));
                nativeAdBody.setTextSize(adPositions.get("text").textSize);
                nativeAdBody.setGravity(Gravity.CENTER_VERTICAL);
            }

            if (adPositions.get("calltoaction") != null) {
                nativeAdCallToActionT.setTextColor(Color.parseColor(adPositions.get("calltoaction").color));
                nativeAdCallToActionT.setTextSize(adPositions.get("calltoaction").textSize);
                nativeAdCallToActionT.setGravity(Gravity.CENTER);
                if (adPositions.get("coverImage") == null
                        && !adPositions.get("calltoaction").hasDown
                        && !adPositions.get("calltoaction").hasLeft
                        && !adPositions.get("calltoaction").hasRight
                ) {
                    RelativeLayout.LayoutParams cta_params = (RelativeLayout.LayoutParams) nativeAdCallToActionT.getLayoutParams();
                    cta_params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    cta_params.bottomMargin = (int) (adPositions.get("calltoaction").heigth / 3);
                    nativeAdCallToActionT.setLayoutParams(cta_params);
                }
            }
        } catch (Exception ignored) {

        }
    }

    //设置文本视图
    public void setNativeAdBody(TextView body) {
        // Replaces the field only: the new view is not attached or styled, and later positioning
        // calls place and style it in place of the old one.
        this.nativeAdBody = body;
    }

    //设置文字触发点击按钮
    public void setNativeAdCallToActionBtn(Button callToAction) {
        // Stores the button and records the switch; the positioning methods still place
        // nativeAdCallToActionT, not this button.
        this.nativeAdCallToActionB = callToAction;
        isAdCallToActionButton = true;
    }

    public void setNativeAdCallToActionText(TextView calltoAction) {
        // Takes effect only if set before a positioning method, which adds and styles whatever
        // this field then holds.
        this.nativeAdCallToActionT = calltoAction;
    }

    //设置广告icon
    public void setNativeAdIcon(ImageView icon) {
        // Positioning methods add the icon only when an "icon" box exists, using whichever view
        // this field holds at that time.
        this.nativeAdIcon = icon;
    }

    public void setNativeAdLabel(ImageView label) {
        // Stored only; no method in this class places the label.
        this.nativeAdLabel = label;
    }

    //设置广告logo
    public void setNativeAdLogo(ImageView logo) {
        // Stored only; no method in this class places the logo.
        this.nativeAdLogo = logo;
    }

    public void setNativeAdMedia(ImageView mediaImage) {
        // Positioning methods only set this view visible; they do not add it to the layout.
        this.nativeAdImage = mediaImage;
    }

    //设置广告标题
    public void setNativeAdTitle(TextView title) {
        // setAdsPosition adds the current title view to titleContainer, so a replacement must be
        // set before that call; setAdsPosition2 and setAdsPosition3 build their own line views and
        // do not use it.
        this.nativeAdTitle = title;
    }
}
