/*
 * Draws a line chart of one exercise's max-rep records over a date range the user picks with four
 * toggle buttons. onCreate wires the buttons and starts a background load. When the load finishes
 * it stores the records in datasource and calls setChartDatasource with the current range.
 * setChartDatasource computes rangeStart and rangeEnd, syncs the toggles and rebuilds the plot
 * through setChart, which turns record dates into epoch-millisecond x values and record values
 * into y values. A button pressed before the load completes only records the range, and the load
 * then applies it.
 */
package it.dalrodex.droidbuilding.onerepmaxcalc;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ToggleButton;

import com.androidplot.xy.BoundaryMode;
import com.androidplot.xy.LineAndPointFormatter;
import com.androidplot.xy.SimpleXYSeries;
import com.androidplot.xy.StepMode;
import com.androidplot.xy.XYGraphWidget;
import com.androidplot.xy.XYPlot;
import com.androidplot.xy.XYSeries;

import it.dalrodex.droidbuilding.common.core.CalendarHL;
import it.dalrodex.droidbuilding.common.core.data.Exercise;
import it.dalrodex.droidbuilding.common.core.data.MaxRep;
import it.dalrodex.droidbuilding.common.core.um.UnitOfMeasure;
import it.dalrodex.droidbuilding.onerepmaxcalc.asynctasks.GetMaxRepsAsyncTask;
import it.dalrodex.droidbuilding.onerepmaxcalc.core.providers.RepositoryProvider;
import it.dalrodex.droidbuilding.onerepmaxcalc.dialogs.DateRangeDialog;

import java.text.DecimalFormat;
import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

public class MaxRepChartActivity extends FragmentActivity {
    /**
     * Range codes double as the buttons' tags, so updateButtonState matches each button to the
     * current range by value.
     */
    public static final int RANGE_ALWAYS = 0;
    public static final int RANGE_THIS_YEAR = 1;
    public static final int RANGE_LAST_SIX_MONTHS = 2;
    public static final int RANGE_CUSTOM = 3;

    // Intent extra key carrying the id of the exercise to chart
    public static final String PARAMETER_IDEXERCISE = "MaxRepGraphActivity.IdExercise";

    private long idExercise;
    /**
     * Records from the load task; this stays null until the task finishes, and setChartDatasource
     * checks that to defer drawing.
     */
    private MaxRep[] datasource;
    private XYPlot plot;
    /**
     * Domain bounds of the chart; if either is null, setChart leaves the domain unfixed.
     */
    private Date rangeStart;
    private Date rangeEnd;
    /**
     * Dates last confirmed in the custom dialog, passed back to prefill it; unlike rangeEnd, the
     * end is kept as the chosen day at 00:00.
     */
    private Date lastCustomRangeStart = null;
    private Date lastCustomRangeEnd = null;
    /**
     * Selected range code, set to RANGE_THIS_YEAR in onCreate before the load starts.
     */
    private int range;
    private ToggleButton btnAlways;
    private ToggleButton btnThisYear;
    private ToggleButton btnLastSixMonths;
    private ToggleButton btnCustom;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maxrep_chart);

        plot = (XYPlot) findViewById(R.id.mySimpleXYPlot);

        btnAlways = (ToggleButton) findViewById(R.id.btnAlways);
        btnAlways.setTag(RANGE_ALWAYS);
        btnAlways.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setChartDatasource(RANGE_ALWAYS);
            }
        });

        btnThisYear = (ToggleButton) findViewById(R.id.btnThisYear);
        btnThisYear.setTag(RANGE_THIS_YEAR);
        btnThisYear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setChartDatasource(RANGE_THIS_YEAR);
            }
        });

        btnLastSixMonths = (ToggleButton) findViewById(R.id.btnLastSixMonths);
        btnLastSixMonths.setTag(RANGE_LAST_SIX_MONTHS);
        btnLastSixMonths.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View view) {
                setChartDatasource(RANGE_LAST_SIX_MONTHS);
            }
        });

        btnCustom = (ToggleButton) findViewById(R.id.btnCustom);
        btnCustom.setTag(RANGE_CUSTOM);
        // The custom range takes effect only on confirm. On cancel, updateButtonState resets the
        // toggle that the click flipped, so it matches the previous range again.
        btnCustom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DateRangeDialog dialog = new DateRangeDialog();
                dialog.setDateRangeDialogListener(new DateRangeDialog.IDateRangeDialogListener() {
                    @Override
                    public void OnConfirm(Date dtStart, Date dtEnd) {
                        rangeStart = dtStart;
                        // dtEnd is the chosen day at 00:00: the domain runs to the end of that day.
                        Calendar calEnd = Calendar.getInstance();
                        calEnd.setTime(dtEnd);
                        // One day later minus 1 ms gives 23:59:59.999 of the chosen day, so
                        // records saved later that day stay inside the fixed domain.
                        calEnd.add(Calendar.DAY_OF_MONTH, 1);
                        rangeEnd = new Date(calEnd.getTimeInMillis() - 1);

                        lastCustomRangeStart = dtStart;
                        lastCustomRangeEnd = dtEnd;

                        setChartDatasource(RANGE_CUSTOM);
                    }

                    @Override
                    public void OnCancel() {
                        updateButtonState();
                    }
                });
                dialog.ShowDateRangeDialog(MaxRepChartActivity.this, lastCustomRangeStart, lastCustomRangeEnd);
            }
        });

        // Without the extra the id is 0, and if no exercise is found for it the chart title stays
        // empty.
        idExercise = getIntent().getLongExtra(PARAMETER_IDEXERCISE, 0);
        range = RANGE_THIS_YEAR;

        LoadMaxRepsAsyncTask loadMaxRepsAsyncTask = new LoadMaxRepsAsyncTask(this, idExercise);
        loadMaxRepsAsyncTask.execute();
    }

    /**
     * Before the records are loaded only the range is kept; the load task then applies it.
     */
    private void setChartDatasource(int range) {
        this.range = range;
        if (datasource == null) {
            updateButtonState();
            return;
        }

        // RANGE_CUSTOM has no case here: its bounds were already set by OnConfirm before this
        // call, and they are kept as they are.
        switch (range) {
            case RANGE_ALWAYS:
                // Start is the earliest record date. With no records it stays null, and setChart
                // then leaves the domain unfixed.
                rangeStart = null;
                for (MaxRep mr : datasource)
                    if (rangeStart == null || mr.Date.compareTo(rangeStart) < 0)
                        rangeStart = mr.Date;
                // End is now, so the domain reaches past the last record up to today.
                rangeEnd = new Date();
                break;
            case RANGE_THIS_YEAR:
                Calendar calNow = Calendar.getInstance();
                calNow.setTime(new Date());

                Calendar calStart = Calendar.getInstance();
                // The year starts at 00:00 of January 1.
                calStart.set(calNow.get(Calendar.YEAR), Calendar.JANUARY, 1, 0, 0, 0);
                // Calendar.set leaves the current milliseconds in place, so they are cleared to
                // start exactly at midnight.
                calStart.set(Calendar.MILLISECOND, 0);

                rangeStart = calStart.getTime();
                rangeEnd = calNow.getTime();
                break;
            case RANGE_LAST_SIX_MONTHS:
                calNow = Calendar.getInstance();
                calNow.setTime(new Date());

                calStart = Calendar.getInstance();
                calStart.setTime(calNow.getTime());

                // Calendar.add clamps the day of month: from 31 August, six months back gives 28
                // or 29 February.
                calStart.add(Calendar.MONTH, -6);
                rangeStart = calStart.getTime();
                rangeEnd = calNow.getTime();
                break;
        }

        updateButtonState();

        // Series from the previous range are removed first; otherwise setChart would add a second
        // line on top.
        plot.clear();

        // All records are passed, not only those in range; the fixed domain boundaries set in
        // setChart hide the rest.
        setChart(datasource, idExercise);

        plot.redraw();
    }

    private void setChart(MaxRep[] datasource, long idExercise) {
        // Weight datapoints of the chart
        Number[] weights = getWeightsFromDatasource(datasource);
        // Date datapoints of the chart
        Number[] dates = getDatesFromDatasource(datasource);

        // The x values are epoch milliseconds, which is why the bottom label format further down
        // turns numbers back into dates.
        XYSeries series1 = new SimpleXYSeries(Arrays.asList(dates), Arrays.asList(weights), "");

        // Exercise description as chart title
        plot.setTitle(getGraphTitle(idExercise));

        // Seting gridLine on the chart
        plot.setBorderPaint(null);
        plot.setPlotMargins(0, 50, 0, 0);

        plot.getGraph().setMarginTop(100);
        plot.getGraph().getDomainGridLinePaint().setColor(Color.BLACK);
        plot.getGraph().getDomainGridLinePaint().setPathEffect(new DashPathEffect(new float[]{1, 1}, 1));
        plot.getGraph().getRangeGridLinePaint().setColor(Color.BLACK);
        plot.getGraph().getRangeGridLinePaint().setPathEffect(new DashPathEffect(new float[]{1, 1}, 1));
        plot.getGraph().getDomainOriginLinePaint().setColor(Color.BLACK);
        plot.getGraph().getRangeOriginLinePaint().setColor(Color.BLACK);

        plot.getGraph().getGridBackgroundPaint().setColor(Color.TRANSPARENT);
        plot.getBackgroundPaint().setColor(Color.TRANSPARENT);
        plot.getGraph().getBackgroundPaint().setColor(Color.TRANSPARENT);

        plot.getGraph().getLineLabelStyle(XYGraphWidget.Edge.BOTTOM).getPaint().setColor(getResources().getColor(R.color.secondaryTextColor));
        plot.getGraph().getLineLabelStyle(XYGraphWidget.Edge.LEFT).getPaint().setColor(getResources().getColor(R.color.secondaryTextColor));

        plot.getTitle().getLabelPaint().setColor(getResources().getColor(R.color.primaryTextColor));
        plot.getRangeTitle().getLabelPaint().setColor(getResources().getColor(R.color.secondaryTextColor));
        plot.getDomainTitle().getLabelPaint().setColor(getResources().getColor(R.color.secondaryTextColor));

        // Hide the legend
        plot.getLayoutManager().remove(plot.getLegend());

        // Filled background under the line
        Paint lineFill = new Paint();
        // Alpha 200 of 255 makes the gradient fill slightly see-through. The gradient runs
        // diagonally over the first 200 pixels from the top left, and CLAMP keeps the accent
        // colour beyond that.
        lineFill.setAlpha(200);
        lineFill.setShader(new LinearGradient(0, 0, 200, 200, Color.WHITE, getResources().getColor(R.color.colorPrimaryAccentMaxRep), Shader.TileMode.CLAMP));

        // Rendering the line of chart
        LineAndPointFormatter seriesFormat =
                new LineAndPointFormatter(getResources().getColor(R.color.colorPrimaryDarkMaxRep),
                        getResources().getColor(R.color.colorPrimaryDarkMaxRep),
                        getResources().getColor(R.color.colorPrimaryAccentMaxRep), null);

        seriesFormat.setFillPaint(lineFill);

        // Chart configuration
        plot.getGraph().setPaddingRight(2);
        plot.addSeries(series1, seriesFormat);
        // SUBDIVIDE spaces the domain grid by a count rather than by a fixed millisecond step, so
        // the labels adapt to any range length.
        plot.setDomainStep(StepMode.SUBDIVIDE, 5.0);

        if (rangeStart != null && rangeEnd != null)
            plot.setDomainBoundaries(rangeStart.getTime(), rangeEnd.getTime(), BoundaryMode.FIXED);

        //Set min and max value of Y
        if (series1.size() > 0) {
            Number min = null;
            Number max = null;
            for (Number n : weights) {
                if (max == null || n.floatValue() > max.floatValue())
                    max = n;
                if (min == null || n.floatValue() < min.floatValue())
                    min = n;
            }
            // Margin becomes 10% of max-min, at least 1 so that min and max never meet
            Number margin = Math.max(1, Math.round(((max.floatValue() - min.floatValue()) / 100.0f) * 10.0f));
            plot.setRangeBoundaries(min.floatValue() - margin.floatValue(), max.floatValue() + margin.floatValue(), BoundaryMode.FIXED);

        }

        // Set the abbreviation of unit of measure
        plot.setRangeLabel(getUmFromDatasouce(datasource));

        // Don't show decimal
        plot.getGraph().getLineLabelStyle(XYGraphWidget.Edge.LEFT).setFormat(new DecimalFormat("0"));

        // Transform milliseconds in date
        plot.getGraph().getLineLabelStyle(XYGraphWidget.Edge.BOTTOM).setFormat(new Format() {
            @Override
            public StringBuffer format(Object object, @NonNull StringBuffer buffer, @NonNull FieldPosition field) {
                String sdate = CalendarHL.formatDate(((Number) object).longValue());
                StringBuffer bf = new StringBuffer();
                bf.append(sdate);
                return bf;
            }

            @Override
            public Object parseObject(String string, @NonNull ParsePosition position) {
                return null;
            }
        });
    }

    /**
     * Checks exactly the button whose tag equals range and unchecks the other three. It runs after
     * every range change and after a cancelled dialog, so the toggles always reflect range.
     */
    private void updateButtonState() {
        ToggleButton[] listBtn = new ToggleButton[]{btnAlways, btnCustom, btnLastSixMonths, btnThisYear};
        for (ToggleButton btn : listBtn) {
            // The tag was stored as an Integer and is unboxed here for the comparison.
            if ((int) btn.getTag() == range)
                btn.setChecked(true);
            else
                btn.setChecked(false);
        }
    }

    private Number[] getWeightsFromDatasource(MaxRep[] datasource) {
        ArrayList<Number> weights = new ArrayList<>();

        for (MaxRep mr : datasource)
            weights.add(mr.Value);

        return weights.toArray(new Number[weights.size()]);
    }

    private Number[] getDatesFromDatasource(MaxRep[] datasource) {
        ArrayList<Number> dates = new ArrayList<>();

        for (MaxRep mr : datasource)
            dates.add(mr.Date.getTime());

        return dates.toArray(new Number[dates.size()]);
    }

    private String getUmFromDatasouce(MaxRep[] datasource) {
        // -1 marks an empty datasource; in that case the repository is not queried and the label
        // stays empty.
        long idUm = datasource.length > 0 ? datasource[0].IdUm : -1;
        String um = "";
        if (idUm != -1) {
            UnitOfMeasure uom = RepositoryProvider.getUnitOfMeasureRepository(MaxRepChartActivity.this).Find(idUm);
            um = uom.getAbbrev();
        }

        return um;
    }

    private String getGraphTitle(long idExercise) {
        String title = "";
        Exercise ex = RepositoryProvider.getExerciseRepository(MaxRepChartActivity.this).Find(idExercise);
        // Find can return null, for example for id 0, and the title then stays empty.
        if (ex != null)
            title = ex.Description;

        return title;
    }

    /**
     * Loads the records off the UI thread. Its onPostExecute runs on the UI thread, so it can
     * touch the plot directly.
     */
    private class LoadMaxRepsAsyncTask extends GetMaxRepsAsyncTask {

        public LoadMaxRepsAsyncTask(Activity callIn, Long idExerciseIn) {
            super(callIn, idExerciseIn);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(MaxRep[] maxReps) {
            super.onPostExecute(maxReps);

            // Storing the records first lets the null check in setChartDatasource pass. The range
            // applied is whatever a button set while loading, or the default set in onCreate.
            datasource = maxReps;
            setChartDatasource(range);
        }
    }
}
