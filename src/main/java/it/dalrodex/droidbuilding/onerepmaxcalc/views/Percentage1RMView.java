/*
 * Compound view that shows a title and a value in two TextViews inflated from
 * R.layout.view_percentage1rm. The constructor reads an optional title, value and title color from
 * XML attributes. It applies them after inflation, and the getters and setters then read and write
 * the TextViews directly.
 */
package it.dalrodex.droidbuilding.onerepmaxcalc.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import it.dalrodex.droidbuilding.onerepmaxcalc.R;

public class Percentage1RMView extends LinearLayout {

    private final TextView tvTitle, tvValue;
	private final Drawable defaultTvBackground;

    public String getTitle() {
        return tvTitle.getText().toString();
    }

    public void setTitle(final String value) {
        tvTitle.setText(value);
    }

    public String getValue() {
        return tvValue.getText().toString();
    }

    public void setValue(final String value) {
        tvValue.setText(value);
    }

    /**
     * Color.TRANSPARENT (0) is mapped to white, so passing 0 paints a white value background
     * instead of showing the view beneath.
     */
    public void setValueColor(final int value) {
        if (value != Color.TRANSPARENT) {
            tvValue.setBackgroundColor(value);
        } else {
            tvValue.setBackgroundColor(Color.WHITE);
        }
    }

    public Percentage1RMView(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        String title, value;
        int titleColor;

        // The styled attributes come from the PercentualeMassimaleAttrs styleable. The TypedArray
        // must be recycled after the values are read, which happens before inflation.
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PercentualeMassimaleAttrs, 0, 0);

        title = a.getString(R.styleable.PercentualeMassimaleAttrs_customTitle);
        value = a.getString(R.styleable.PercentualeMassimaleAttrs_customValue);
        // When no title color is set in XML, the title background falls back to the LightSalmon
        // resource color.
        titleColor = a.getColor(R.styleable.PercentualeMassimaleAttrs_customTitleColor, getResources().getColor(R.color.LightSalmon));
        
        a.recycle();

        final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this as root attaches the layout's children directly to this LinearLayout, so
        // findViewById below can locate them.
        inflater.inflate(R.layout.view_percentage1rm, this);
        
        tvTitle = (TextView) this.findViewById(R.id.tvTitle);
        // A missing attribute gives null, which leaves the text defined in the layout unchanged.
        if (title != null) {
            tvTitle.setText(title);
        }
        
        tvValue = (TextView) this.findViewById(R.id.tvValue);
        if (value != null) {
            tvValue.setText(value);
        }

        tvTitle.setBackgroundColor(titleColor);
        // The value's background is captured after inflation, before any setValueColor call
        // changes it.
        defaultTvBackground = tvValue.getBackground();
    }
}
