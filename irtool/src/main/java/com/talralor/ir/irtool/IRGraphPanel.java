/*
 * Draws the current raw IR code as an on/off waveform inside a scroll pane, with a vertical slider
 * that stretches the drawing from the viewport width up to one pixel per timing unit. The code is
 * fetched from the IRCodeManager on every size query and paint, so the graph always shows whatever
 * code the manager holds at that moment. Any code that is not a RawCode gets a message instead of
 * a waveform. Moving the mouse places a cursor line whose time is printed under the graph, and
 * dragging marks a span whose length is shown in a blue label. Slider changes call refresh so the
 * new width is laid out again.
 */
package com.talralor.ir.irtool;

import com.talralor.ir.codes.BurstPair;
import com.talralor.ir.codes.IRCode;
import com.talralor.ir.codes.RawCode;
import com.talralor.licence.PermissionManager;
import com.talralor.util.ResourceManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.text.NumberFormat;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Shows the IR graph.
 * 
 */
public class IRGraphPanel extends JPanel {
    private static final long serialVersionUID = 1L;
    private JIRGraph graph;
    private JSlider scaleSlider;
    /**
     * Holds the graph, so the graph's parent, whose width getGraphWidth reads, is this scroll
     * pane's viewport.
     */
    private JScrollPane graphContainer;
    private IRCodeManager codeManager;
    
	/**
	 * Creates the graph panel with its scale slider.
	 */
    public IRGraphPanel(IRCodeManager codeManager) {
        super();
        this.codeManager = codeManager;

        setLayout(new BorderLayout());
        
        JPanel scalePanel;
        JLabel scaleLabel;

        scalePanel = new JPanel(new BorderLayout());
        
        scaleLabel = new JLabel("+");
        scaleLabel.setHorizontalAlignment(SwingConstants.CENTER);
        scalePanel.add(scaleLabel, BorderLayout.NORTH);
        
        scaleLabel = new JLabel("-");
        scaleLabel.setHorizontalAlignment(SwingConstants.CENTER);
        scalePanel.add(scaleLabel, BorderLayout.SOUTH);
        
        // Uses the JSlider default range of 0 to 100, which getGraphWidth treats as a percentage
        // between fit-to-view and full scale.
        scaleSlider = new JSlider(JSlider.VERTICAL);
        scaleSlider.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                refresh();
            }
        });
        scalePanel.add(scaleSlider, BorderLayout.CENTER);
        
        add(scalePanel, BorderLayout.EAST);
        
        graph = new JIRGraph();
        graphContainer = new JScrollPane(graph);
        add(graphContainer, BorderLayout.CENTER);
    }
    
    /**
     * Invalidating the graph makes the scroll pane ask for its new preferred size when validated;
     * repainting then redraws with the new scale.
     */
    public void refresh() {
        graph.invalidate();
        graphContainer.validate();
        IRGraphPanel.this.repaint();
    }
    
    /**
     * Returns the full scale width, i.e. the 100% scale width in pixels. If that
     * is not possible, the method returns -1.
     * 
     * @return the full scale width in pixels or -1
     */
    private int getFullScaleWidth() {
        int fullScaleWidth = -1;
        
        IRCode irCode = codeManager.getIrCode();
        if (irCode instanceof RawCode) {
            RawCode rawCode =(RawCode)irCode;
            // The full width is the code's total length in its own timing units, once part plus
            // repeat part, so at full scale one unit is one pixel.
            fullScaleWidth = rawCode.getTotalOnceTiming() + rawCode.getTotalRepeatTiming();
        }
        return fullScaleWidth;
    }
    
    private class JIRGraph extends JComponent {
        private static final long serialVersionUID = 1L;
        /**
         * Left and right margin in pixels; every timing position is drawn shifted right by this
         * amount.
         */
        private static final int OFFSET = 10;
        /**
         * Cursor x position in pixels, or -1 when no cursor is shown.
         */
        private int lineX = -1;
        /**
         * Drag end x position in pixels, or -1 when there is no selection; the selection runs
         * between lineX and this value.
         */
        private int lineXTo = -1;
        
        public JIRGraph() {
            super();
            setDoubleBuffered(true);
            setOpaque(true);
            
            addMouseListener(new MouseAdapter() {
                /**
                 * {@inheritDoc}
                 */
                @Override
                public void mouseExited(MouseEvent e) {
                    // With a selection present the cursor stays, so the selected span and its
                    // labels remain visible after the mouse leaves.
                    if (lineXTo == -1) {
                        lineX = -1;
                    }
                    
                    repaint();
                }

            });
            
            addMouseMotionListener(new MouseMotionListener() {
                /**
                 * {@inheritDoc}
                 */
                public void mouseDragged(MouseEvent e) {
                    // Cursor and selection only follow the mouse when the permission manager
                    // allows action 1001.
                    if (PermissionManager.getSharedInstance().isAllowedAction(1001)) {
                        // Clamps the drag end to the drawn range, from OFFSET to the right end of
                        // the graph.
                        lineXTo = Math.min(Math.max(OFFSET, e.getX()), getGraphWidth() + OFFSET);
                        repaint();
                    }
                }
                
                /**
                 * {@inheritDoc}
                 */
                public void mouseMoved(MouseEvent e) {
                    if (PermissionManager.getSharedInstance().isAllowedAction(1001)) {
                        lineX = Math.min(Math.max(OFFSET, e.getX()), getGraphWidth() + OFFSET);
                        // Any plain move drops the selection, so a new drag starts from the last
                        // moved position.
                        lineXTo = -1;
                        
                        repaint();
                    }
                }
            });
        }
        
        /**
         * {@inheritDoc}
         */
        @Override
        public Dimension getMaximumSize() {
            // Minimum, maximum and preferred size are equal, so the scroll pane gives the graph
            // exactly its computed width.
            return getPreferredSize();
        }
        
        /**
         * {@inheritDoc}
         */
        @Override
        public Dimension getMinimumSize() {
            return getPreferredSize();
        }
        
        /**
         * {@inheritDoc}
         */
        @Override
        public Dimension getPreferredSize() {
            // Width is the graph plus both margins; the height of 100 leaves room for the
            // waveform, the end line and the timing text.
            return new Dimension(getGraphWidth() + 2 * OFFSET, 100);
        }
        
        /**
         * Returns the real graph width in pixel.
         * 
         * @return the real graph width
         */
        private int getGraphWidth() {
            // Width available in the viewport after both margins.
            int graphWidth = getParent().getWidth() - (2 * OFFSET);
            
            if (getFullScaleWidth() == -1) {
                return graphWidth;
            } else {
                // Interpolates between fit-to-view and full scale, e.g. viewport graph width 500,
                // full width 12000 and slider 50 give 500 + (11500 * 50) / 100 = 6250 pixels.
                return graphWidth + ((getFullScaleWidth() - graphWidth) * scaleSlider.getValue()) / 100;
            }
        }
        
        /**
         * {@inheritDoc}
         */
        @Override
        protected void paintComponent(Graphics g) {
            super.paintComponent(g);
            
            g.setColor(Color.WHITE);
            g.fillRect(0, 0, getWidth(), getHeight());
            
            // Pixels per timing unit, e.g. 6250 / 12000, about 0.52.
            double scale = (double)getGraphWidth() / getFullScaleWidth();
            
            int startLineX = 0;
            int lineWidth = 0;
            IRCode irCode = codeManager.getIrCode();
            if (irCode instanceof RawCode) {
                if (lineXTo != -1) {
                    //Draw selection area
                    g.setColor(Color.BLACK);
                    startLineX = Math.min(lineX, lineXTo);
                    lineWidth = Math.abs(lineX - lineXTo);
                    // The selection is filled first so the waveform and lines are drawn over it.
                    g.fillRect(startLineX, 0, lineWidth, 91);
                }
                
                RawCode rawCode = (RawCode)irCode;
                g.setColor(Color.GREEN);
                // Once pairs are green and repeat pairs yellow; the repeat set starts at the
                // timing position where the once set ended.
                int init = drawPairs(g, rawCode.getOnceBurstPairs(), 0, scale);
                g.setColor(Color.YELLOW);
                drawPairs(g, rawCode.getRepeatBurstPairs(), init, scale);
    
                g.setColor(Color.BLACK);
                
                //Draw end line
                int rawLength = rawCode.getTotalOnceTiming() + rawCode.getTotalRepeatTiming();
                // End line and its two ticks mark the full code length, from the left margin to
                // the scaled end.
                int lastX = (int)(rawLength * scale) + OFFSET;
                g.drawLine(OFFSET, 85, lastX, 85);
                g.drawLine(OFFSET, 80, OFFSET, 90);
                g.drawLine(lastX, 80, lastX, 90);
                
                if (lineX != -1) {
                    g.setColor(Color.BLACK);
                    g.drawLine(lineX, 0, lineX, 90);
                    
                    // Turns the cursor pixel back into timing units, e.g. with scale 0.5 a cursor
                    // at x 110 is at unit 200.
                    int msX = (int)((lineX - OFFSET) / scale);
                    NumberFormat format = NumberFormat.getNumberInstance();
                    format.setMaximumFractionDigits(3);
                    // Converts the units to microseconds and divides by 1000 to show milliseconds
                    // with up to three decimals.
                    String timing = format.format(rawCode.getConvertedTiming(msX, RawCode.UNIT_MICROSECOND) / 1000F) + " ms";
                    g.setFont(new Font("SansSerif", Font.PLAIN, 10));
                    FontMetrics fontM = g.getFontMetrics();
                    int sw = fontM.stringWidth(timing);
                    int h = fontM.getAscent();

                    //Draw the single timing
                    int startTiming = Math.max(OFFSET, lineX - (sw / 2));
                    // Text that would run past the graph's right end is moved to end at the right
                    // margin instead.
                    if (startTiming + sw > getGraphWidth()) { 
                        startTiming = getWidth() - sw - OFFSET;
                    }
                    g.drawString(timing, startTiming, 100 + (h / 4));
                    
                    if (lineXTo != -1) {
                        // The selection width in pixels is turned into timing units the same way,
                        // giving the duration of the marked span.
                        timing = format.format(rawCode.getConvertedTiming((int)(lineWidth / scale), RawCode.UNIT_MICROSECOND) / 1000F) + " ms";
                        sw = fontM.stringWidth(timing);
                        g.setColor(Color.BLUE);
                        // Keeps the duration box inside the component; the extra 10 pixels cover
                        // the box padding around the text.
                        if (startLineX + sw > getGraphWidth()) { 
                            startLineX = getWidth() - sw - OFFSET - 10;
                        }
                        g.fillRoundRect(startLineX, 40, sw + 10, h+5, 5, 5);
                        g.setColor(Color.WHITE);
                        g.drawString(timing, startLineX + 5, 50 + (h / 4));
                    }
                    
                }
            } else {
                String message = ResourceManager.sharedInstance().getString("IRGraph.NoValidCode");
                
                g.setFont(new Font("SansSerif", Font.PLAIN, 24));
                FontMetrics fontM = g.getFontMetrics();
                int sw = fontM.stringWidth(message);
                int h = fontM.getAscent();
                
                g.setColor(new Color(150, 80, 80));
                // The message is centred on x 200, not on the component width.
                g.drawString(message, 200 - (sw / 2), 60 + (h / 4));
                
            }
        }
        
        /**
         * Draws one set of burst pairs in the current color and returns the
         * timing position at the end of the set.
         * 
         * @param g the graphics object
         * @param burstPairs the burst pairs
         * @param offset the timing offset from the beginning of the graph
         * @param scale the scale
         * @return the timing position after the set (including the offset)
         */
        private int drawPairs(Graphics g, List<BurstPair> burstPairs, int offset, double scale) {
            // A null list draws nothing and returns the offset unchanged, so the next set starts
            // at the same position.
            if (burstPairs != null) {
                int position = offset;
                for (BurstPair pair : burstPairs) {
                    //Transition on
                    g.drawLine(OFFSET + (int)(position * scale), 70, OFFSET + (int)(position * scale), 10);
                    //On line
                    g.drawLine(OFFSET + (int)(position * scale), 10, OFFSET + (int)((position + pair.getOnTime()) * scale), 10);
                    // Each pair draws a rise to y 10, a high line for the on time, a fall to y 70
                    // and a low line for the off time, e.g. offset 0, on 100, off 200 and scale
                    // 0.5 give a rise at x 10, high to x 60, low from x 60 to x 160, and a
                    // returned position of 300.
                    position += pair.getOnTime();
                    //Transition off 
                    g.drawLine(OFFSET + (int)(position * scale), 10, OFFSET + (int)(position * scale), 70);
                    //Off line
                    g.drawLine(OFFSET + (int)(position * scale), 70, OFFSET + (int)((position + pair.getOffTime()) * scale), 70);
                    position += pair.getOffTime();
                }
                offset = position;
            }
            
            return offset;
        }
        
    }
    
}
