/*
 * Shows an always-on-top splash window for four seconds, then releases the caller's latch so a
 * waiting thread can continue. The constructor only sets up state, and startSplash must be called
 * to show the window and start the timer. Each timer tick either turns a spinner and repaints, or,
 * once the duration has passed, stops the timer, disposes the window and counts the latch down.
 * Painting draws two spinning arcs, a fading-in title and link text, and the mouse handlers make
 * the link area clickable.
 */
package dev.lorbetro.prestige.ui.mc;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URI;
import java.util.concurrent.CountDownLatch;

import javax.swing.JWindow;
import javax.swing.Timer;

public class Skid extends JWindow implements ActionListener, MouseListener, MouseMotionListener {

    private static final int WIDTH     = 440;
    private static final int HEIGHT    = 270;
    private static final int DURATION  = 4000;
    public static final String DISCORD_URL = "https://discord.gg/exampleinvite";

    private final CountDownLatch latch;
    private final Timer          timer;
    /**
     * Taken in the constructor, so any delay before startSplash counts toward both the title fade
     * and the 4000 ms duration.
     */
    private final long           startTime;
    /**
     * Start angle in degrees of the first arc; only the timer tick changes it, and paint reads it.
     */
    private float                angle = 0f;

    public Skid(CountDownLatch latch) {
        this.latch     = latch;
        this.startTime = System.currentTimeMillis();
        setSize(WIDTH, HEIGHT);
        setLocationRelativeTo(null);
        setAlwaysOnTop(true);
        addMouseListener(this);
        addMouseMotionListener(this);
        // A 16 ms delay gives roughly 60 ticks per second; the timer is created here but stays
        // idle until startSplash.
        timer = new Timer(16, this);
    }

    public void startSplash() {
        setVisible(true);
        timer.start();
    }

    @Override
    public void paint(Graphics g) {
        // Each frame is drawn into a fresh off-screen image and copied to the window in one
        // drawImage call.
        BufferedImage buffer = new BufferedImage(WIDTH, HEIGHT, BufferedImage.TYPE_INT_RGB);
        Graphics2D g2 = buffer.createGraphics();
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,            RenderingHints.VALUE_ANTIALIAS_ON);
        g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,       RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB);

        g2.setColor(Color.BLACK);
        g2.fillRect(0, 0, WIDTH, HEIGHT);

        float dia = 54f;
        // Centres the 54 px circle horizontally: (440 - 54) / 2 = 193.
        float sx  = (WIDTH  - dia) / 2f;
        float sy  = 55f;

        g2.setColor(Color.WHITE);
        g2.setStroke(new BasicStroke(5f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER));
        g2.drawArc((int)sx, (int)sy, (int)dia, (int)dia, (int) angle,         90);
        // Offsetting by 180 degrees places the two 90-degree arcs opposite each other.
        g2.drawArc((int)sx, (int)sy, (int)dia, (int)dia, (int)(angle + 180f), 90);

        // title fades in over the first 600 ms
        long elapsed = System.currentTimeMillis() - startTime;
        // At 300 ms prog is 0.5 and alpha is 127; from 600 ms on it stays at 255.
        float prog   = Math.min(1f, elapsed / 600f);
        int  alpha   = (int)(prog * 255);
        g2.setColor(new Color(255, 255, 255, alpha));
        g2.setFont(new Font("Segoe UI", Font.BOLD, 20));
        FontMetrics fm = g2.getFontMetrics();
        String title   = "Example Studio";
        int tx = (WIDTH - fm.stringWidth(title)) / 2;
        // The baseline is 139 plus the font ascent, so the top of the text sits 30 px below the
        // spinner.
        int ty = (int)(sy + dia + 30f) + fm.getAscent();
        g2.drawString(title, tx, ty);

        g2.setColor(new Color(180, 180, 180));
        g2.setFont(new Font("Segoe UI", Font.PLAIN, 11));
        // The baseline at y 256 falls inside the y >= 240 hit area used by the mouse handlers.
        g2.drawString(DISCORD_URL, 14, HEIGHT - 14);

        g2.dispose();
        g.drawImage(buffer, 0, 0, null);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed >= DURATION) {
            timer.stop();
            dispose();
            latch.countDown();
        } else {
            // At 6.5 degrees per tick a full turn takes about 55 ticks; the modulo keeps angle in
            // the range 0 to 360.
            angle = (angle + 6.5f) % 360f;
            repaint();
        }
    }

    // the link text in the bottom-left corner is clickable
    @Override public void mouseClicked (MouseEvent e) {
        // The hit box spans x 14 to 280 and runs from y 240 down to the window bottom, roughly
        // covering the link text.
        if (e.getX() >= 14 && e.getX() <= 280 && e.getY() >= 240) {
            try { Desktop.getDesktop().browse(new URI(DISCORD_URL)); } catch (Exception ignored) {}
        }
    }
    @Override public void mousePressed (MouseEvent e) {}
    @Override public void mouseReleased(MouseEvent e) {}
    @Override public void mouseEntered (MouseEvent e) {}
    @Override public void mouseExited  (MouseEvent e) {}
    @Override public void mouseDragged (MouseEvent e) {}

    @Override public void mouseMoved(MouseEvent e) {
        // Uses the same box as mouseClicked, so the hand cursor appears exactly where a click
        // opens the link.
        if (e.getX() >= 14 && e.getX() <= 280 && e.getY() >= 240) {
            setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        } else {
            setCursor(Cursor.getDefaultCursor());
        }
    }

    private static File   getPrefFile()          { return new File(System.getProperty("java.io.tmpdir"), "skid_splash_pref.txt"); }
    private static String readPref()             { return "no"; }
    private static void   savePref(String val)   {}

    public static void run() {}
}
