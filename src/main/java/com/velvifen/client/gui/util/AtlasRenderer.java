/*
 * Builds a 1024×1024 ARGB image at runtime with Java2D, draws three font sizes, 26 vector icons, a
 * filled circle and a radial glow into it, and records each region's atlas rectangle in a Glyph.
 * The image is then encoded as PNG and handed to the game as a texture under ATLAS_ID. Layout uses
 * one downward cursor: each stage takes a start y, packs its cells left to right, wraps rows, and
 * returns the y below its last row for the next stage. The public draw and measure methods call
 * ensureInitialized on demand, look up a Glyph in the static maps, and blit that atlas region
 * through method_25293. Font cells are stored at OVERSAMPLE scale and divided by it when drawn or
 * measured.
 */
package com.velvifen.client.gui.util;

import com.mojang.blaze3d.pipeline.RenderPipeline;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RadialGradientPaint;
import java.awt.RenderingHints;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.awt.geom.Arc2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Path2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import net.minecraft.class_1011;
import net.minecraft.class_1043;
import net.minecraft.class_10799;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;

/**
 * All state is static and the class is used without instances; every lookup table below stays
 * empty until ensureInitialized completes.
 */
public class AtlasRenderer {

    /**
     * Key shared by the registration in ensureInitialized and every blit below; the image behind
     * it is the in-memory PNG built there.
     */
    public static final class_2960 ATLAS_ID = class_2960.method_60655("prestige", "textures/atlas.png");

    /**
     * Width and height of the square atlas in pixels, used to turn pixel positions into UV
     * fractions and back, e.g. pixel 512 gives u 0.5.
     */
    private static final int ATLAS_SIZE = 1024;
    // Glyphs are rasterized at twice their on-screen size and scaled down when drawn.
    public static final float OVERSAMPLE = 2.0f;

    /**
     * Set only after the texture has been handed over; if any step throws it stays false, so the
     * next draw or measure call runs the whole build again.
     */
    private static boolean initialized = false;

    /**
     * For each FontSize, maps each rasterized character to its cell; filled by rasterizeFont.
     */
    private static final Map<FontSize, Map<Character, Glyph>> fontGlyphs = new HashMap<>();
    /**
     * Line height per FontSize in screen pixels, i.e. the font's oversampled metric height divided
     * by OVERSAMPLE and rounded.
     */
    private static final Map<FontSize, Integer> fontHeights = new HashMap<>();
    /**
     * Icon cells keyed by the name passed to IconPacker.pack, such as "crown" or "close".
     */
    private static final Map<String, Glyph> iconGlyphs = new HashMap<>();

    /**
     * Both shape glyphs stay null until rasterizeShapes runs, which is why drawSmoothCircle and
     * drawGlow check them before drawing.
     */
    public static Glyph CIRCLE_GLYPH;
    public static Glyph GLOW_GLYPH;

    /**
     * Each constant gets its own derived Font, glyph map and line height in ensureInitialized.
     */
    public enum FontSize {
        TITLE,
        NORMAL,
        SMALL
    }

    /**
     * u1/v1 and u2/v2 are the top-left and bottom-right of the cell as fractions of ATLAS_SIZE;
     * width, height and advanceX are in atlas pixels, which for font glyphs means OVERSAMPLE times
     * the on-screen size.
     */
    public static class Glyph {
        public float u1, v1, u2, v2;
        public int width, height;
        public float advanceX;
    }

    /**
     * Synchronized with the initialized check inside, so concurrent first calls build and register
     * the atlas once; later calls return at the flag.
     */
    public static synchronized void ensureInitialized() {
        if (initialized) return;
        try {
            // ARGB with nothing painted first, so every pixel outside the drawn shapes stays fully
            // transparent.
            BufferedImage image = new BufferedImage(ATLAS_SIZE, ATLAS_SIZE, BufferedImage.TYPE_INT_ARGB);
            Graphics2D g = image.createGraphics();
            
            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB);
            g.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
            // Fractional metrics let GlyphVector advances keep sub-pixel values, which drawString
            // accumulates in a float cursor.
            g.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
            g.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_PURE);

            // If a bundled font cannot be read, a system family is used instead so layout still
            // proceeds.
            Font dmSans = loadFontResource("/assets/prestige/fonts/DMSans.ttf", "Segoe UI");
            Font dmSerif = loadFontResource("/assets/prestige/fonts/DMSerifDisplay.ttf", "Georgia");

            // A 6-pixel margin at the top of the atlas; the same 6-pixel gap is used between glyph
            // cells.
            int currentY = 6;
            // The three sizes are stacked in this order; each call returns the y just below its
            // last row so the next font starts there. Sizes are twice the intended screen size,
            // e.g. 26 becomes 13 after OVERSAMPLE.
            currentY = rasterizeFont(g, FontSize.TITLE, dmSerif.deriveFont(Font.PLAIN, 26f), currentY);
            currentY = rasterizeFont(g, FontSize.NORMAL, dmSans.deriveFont(Font.BOLD, 20f), currentY);
            currentY = rasterizeFont(g, FontSize.SMALL, dmSans.deriveFont(Font.PLAIN, 15.5f), currentY);

            // A 14-pixel gap separates the last font row from the icons, and the same gap
            // separates the icons from the shapes.
            currentY = rasterizeIcons(g, currentY + 14);
            rasterizeShapes(g, currentY + 14);

            // Released before encoding since nothing more is drawn into the image.
            g.dispose();

            // The image is round-tripped through PNG bytes because method_49277 takes an encoded
            // byte array; method_4524 is called on the texture before method_4616 stores it under
            // ATLAS_ID.
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ImageIO.write(image, "PNG", baos);
            class_1011 nativeImage = class_1011.method_49277(baos.toByteArray());
            class_1043 texture = new class_1043(() -> "prestige_atlas", nativeImage);
            texture.method_4524();
            class_310.method_1551().method_1531().method_4616(ATLAS_ID, texture);
            
            // Reached only when every step above succeeded, so a partial build never marks the
            // atlas as ready.
            initialized = true;

        } catch (Throwable t) {
            // Failures are only printed; callers then see empty maps and null shape glyphs and
            // draw nothing.
            t.printStackTrace();
        }
    }

    /**
     * Font.createFont yields a font of size 1, and the fallback is a 12-point plain font; either
     * way callers re-derive the real style and size with deriveFont.
     */
    private static Font loadFontResource(String resourcePath, String fallbackFamily) {
        // try-with-resources closes the resource stream after the font is read or on failure.
        try (InputStream is = AtlasRenderer.class.getResourceAsStream(resourcePath)) {
            if (is == null) return new Font(fallbackFamily, Font.PLAIN, 12);
            return Font.createFont(Font.TRUETYPE_FONT, is);
        } catch (Throwable e) {
            return new Font(fallbackFamily, Font.PLAIN, 12);
        }
    }

    /**
     * Draws one font's characters in white into rows of cells starting at startY, stores a Glyph
     * per character in fontGlyphs and the scaled line height in fontHeights, and returns the y
     * below its last row.
     */
    private static int rasterizeFont(Graphics2D g, FontSize sizeEnum, Font font, int startY) {
        g.setFont(font);
        FontMetrics fm = g.getFontMetrics();
        FontRenderContext frc = g.getFontRenderContext();
        
        // Example: a metric height of 34 atlas pixels is stored as 17 screen pixels; getFontHeight
        // reads this value.
        fontHeights.put(sizeEnum, Math.round(fm.getHeight() / OVERSAMPLE));

        Map<Character, Glyph> glyphMap = new HashMap<>();
        // Only characters in this string get glyphs; drawString and getStringWidth replace any
        // other character with '?'.
        String chars = " ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789!@#$%^&*()-_=+[]{}|;:'\",.<>?/\\`~\u00c4\u00d6\u00dc\u00e4\u00f6\u00fc\u00df\u00b7";
        
        int currentX = 6;
        // Every cell in the font is one row tall plus 6 pixels of padding, so rows never overlap.
        int rowHeight = fm.getHeight() + 6;
        int y = startY;

        g.setColor(Color.WHITE);
        
        for (int i = 0; i < chars.length(); i++) {
            char c = chars.charAt(i);
            String charStr = String.valueOf(c);
            
            // The advance comes from a GlyphVector of the single character, so it keeps the
            // fractional width instead of the rounded charWidth.
            GlyphVector gv = font.createGlyphVector(frc, charStr);
            float advanceX = gv.getGlyphMetrics(0).getAdvanceX();
            
            // Cell width falls back in turn to the rounded-up advance, the space width and finally
            // 10 pixels, so no cell is zero or negative wide; the advance in turn falls back to
            // the cell width.
            int charW = fm.charWidth(c);
            if (charW <= 0) charW = (int) Math.ceil(advanceX);
            if (charW <= 0) charW = fm.charWidth(' ');
            if (charW <= 0) charW = 10;
            if (advanceX <= 0) advanceX = charW;

            // Wraps before the cell plus its 6-pixel gap would reach the atlas edge, e.g. at
            // currentX 1000 with charW 20, 1026 ≥ 1024 moves to x 6 on the next row.
            if (currentX + charW + 6 >= ATLAS_SIZE) {
                currentX = 6;
                y += rowHeight;
            }

            // drawString takes a baseline, so adding the ascent puts the top of the glyph's line
            // box at the cell's top edge y.
            g.drawString(charStr, currentX, y + fm.getAscent());
            
            Glyph glyph = new Glyph();
            // Example: a cell at x 6, y 6 gives u1 = v1 = 6/1024 ≈ 0.00586.
            glyph.u1 = currentX / (float) ATLAS_SIZE;
            glyph.v1 = y / (float) ATLAS_SIZE;
            glyph.u2 = (currentX + charW) / (float) ATLAS_SIZE;
            glyph.v2 = (y + rowHeight) / (float) ATLAS_SIZE;
            glyph.width = charW; 
            // Height is the whole row including the 6-pixel padding, so drawn glyphs include that
            // padding below the text.
            glyph.height = rowHeight;
            glyph.advanceX = advanceX;
            
            glyphMap.put(c, glyph);
            currentX += charW + 6;
        }
        
        fontGlyphs.put(sizeEnum, glyphMap);
        // The last row's height is added because y still points at that row's top.
        return y + rowHeight;
    }

    /**
     * Each icon is drawn by a lambda in a 48-pixel cell given by left, top and size, with all
     * coordinates relative to that cell; returns the y below the last icon row.
     */
    private static int rasterizeIcons(Graphics2D g, int startY) {
        IconPacker packer = new IconPacker(g, startY);
        
        packer.pack("crown", (graphics, left, top, size) -> {
            float cx = left + 4;
            float cy = top + 6;
            float cw = size - 8;
            float ch = size - 12;
            Path2D.Float p = new Path2D.Float();
            p.moveTo(cx + cw * 0.12f, cy + ch);
            p.lineTo(cx + 1, cy + ch * 0.32f);
            p.lineTo(cx + cw * 0.30f, cy + ch * 0.55f);
            p.lineTo(cx + cw * 0.50f, cy + 1);
            p.lineTo(cx + cw * 0.70f, cy + ch * 0.55f);
            p.lineTo(cx + cw - 1, cy + ch * 0.32f);
            p.lineTo(cx + cw * 0.88f, cy + ch);
            p.closePath();
            graphics.fill(p);
        });
        // Every drawer that strokes sets its own stroke first, because the Graphics2D is shared
        // and a stroke set by one icon stays in effect for the next.
        packer.pack("swords", (graphics, left, top, size) -> {
            graphics.setStroke(new BasicStroke(4f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
            graphics.draw(new Line2D.Float(left + 8, top + 8, left + size - 8, top + size - 8));
            graphics.draw(new Line2D.Float(left + size - 8, top + 8, left + 8, top + size - 8));
            graphics.draw(new Line2D.Float(left + 8, top + 18, left + 18, top + 8));
            graphics.draw(new Line2D.Float(left + size - 18, top + 8, left + size - 8, top + 18));
        });
        packer.pack("hardware", (graphics, left, top, size) -> {
            graphics.fill(new RoundRectangle2D.Float(left + 8, top + 8, size - 16, 14, 4, 4));
            graphics.setStroke(new BasicStroke(4f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
            graphics.draw(new Line2D.Float(left + size/2f, top + 22, left + size/2f, top + size - 6));
        });
        packer.pack("tune", (graphics, left, top, size) -> {
            graphics.setStroke(new BasicStroke(3.5f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
            graphics.draw(new Line2D.Float(left + 10, top + 8, left + 10, top + size - 8));
            graphics.draw(new Line2D.Float(left + size/2f, top + 8, left + size/2f, top + size - 8));
            graphics.draw(new Line2D.Float(left + size - 10, top + 8, left + size - 10, top + size - 8));
            graphics.fill(new RoundRectangle2D.Float(left + 6, top + 14, 8, 6, 2, 2));
            graphics.fill(new RoundRectangle2D.Float(left + size/2f - 4, top + 26, 8, 6, 2, 2));
            graphics.fill(new RoundRectangle2D.Float(left + size - 14, top + 18, 8, 6, 2, 2));
        });
        packer.pack("bolt", (graphics, left, top, size) -> {
            Path2D.Float p = new Path2D.Float();
            p.moveTo(left + size/2f + 2, top + 6);
            p.lineTo(left + 12, top + size/2f);
            p.lineTo(left + size/2f - 2, top + size/2f);
            p.lineTo(left + size/2f - 4, top + size - 6);
            p.lineTo(left + size - 10, top + size/2f - 2);
            p.lineTo(left + size/2f + 4, top + size/2f - 2);
            p.closePath();
            graphics.fill(p);
        });
        packer.pack("visibility", (graphics, left, top, size) -> {
            graphics.setStroke(new BasicStroke(3.8f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
            Path2D.Float eye = new Path2D.Float();
            eye.moveTo(left + 6, top + size/2f);
            eye.quadTo(left + size/2f, top + 8, left + size - 6, top + size/2f);
            eye.quadTo(left + size/2f, top + size - 8, left + 6, top + size/2f);
            graphics.draw(eye);
            graphics.fill(new Ellipse2D.Float(left + size/2f - 5, top + size/2f - 5, 10, 10));
        });
        packer.pack("settings", (graphics, left, top, size) -> {
            graphics.setStroke(new BasicStroke(4f));
            graphics.draw(new Ellipse2D.Float(left + 10, top + 10, size - 20, size - 20));
            graphics.setStroke(new BasicStroke(4.5f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
            // Six spokes 60 degrees apart, each from radius 12 to 19 around the cell centre; for a
            // = 0 the spoke runs from 12 to 19 pixels right of centre.
            for (int a = 0; a < 6; a++) {
                double rad = Math.toRadians(a * 60);
                float x1 = (float) (left + size/2f + Math.cos(rad) * 12);
                float y1 = (float) (top + size/2f + Math.sin(rad) * 12);
                float x2 = (float) (left + size/2f + Math.cos(rad) * 19);
                float y2 = (float) (top + size/2f + Math.sin(rad) * 19);
                graphics.draw(new Line2D.Float(x1, y1, x2, y2));
            }
        });
        packer.pack("palette", (graphics, left, top, size) -> {
            graphics.setStroke(new BasicStroke(3.8f));
            graphics.draw(new Ellipse2D.Float(left + 8, top + 8, size - 16, size - 16));
            graphics.fill(new Ellipse2D.Float(left + 14, top + 16, 5, 5));
            graphics.fill(new Ellipse2D.Float(left + 24, top + 12, 5, 5));
            graphics.fill(new Ellipse2D.Float(left + 32, top + 18, 5, 5));
        });
        packer.pack("folder", (graphics, left, top, size) -> {
            Path2D.Float p = new Path2D.Float();
            p.moveTo(left + 6, top + 14);
            p.lineTo(left + 18, top + 14);
            p.lineTo(left + 22, top + 18);
            p.lineTo(left + size - 6, top + 18);
            p.lineTo(left + size - 6, top + size - 10);
            p.lineTo(left + 6, top + size - 10);
            p.closePath();
            graphics.fill(p);
        });
        packer.pack("group", (graphics, left, top, size) -> {
            graphics.fill(new Ellipse2D.Float(left + 14, top + 10, 10, 10));
            graphics.fill(new Arc2D.Float(left + 8, top + 22, 22, 18, 0, 180, Arc2D.CHORD));
            graphics.fill(new Ellipse2D.Float(left + 28, top + 12, 8, 8));
            graphics.fill(new Arc2D.Float(left + 24, top + 24, 18, 16, 0, 180, Arc2D.CHORD));
        });
        packer.pack("keyboard", (graphics, left, top, size) -> {
            graphics.fill(new RoundRectangle2D.Float(left + 6, top + 12, size - 12, 24, 6, 6));
            // The keys are painted opaque black over the white body, then the colour is restored
            // to white for any later drawing in this cell.
            graphics.setColor(Color.BLACK);
            graphics.fill(new Rectangle2D.Float(left + 12, top + 16, 4, 4));
            graphics.fill(new Rectangle2D.Float(left + 20, top + 16, 4, 4));
            graphics.fill(new Rectangle2D.Float(left + 28, top + 16, 4, 4));
            graphics.fill(new Rectangle2D.Float(left + 14, top + 24, 16, 4));
            graphics.setColor(Color.WHITE);
        });
        packer.pack("search", (graphics, left, top, size) -> {
            graphics.setStroke(new BasicStroke(3.8f));
            graphics.draw(new Ellipse2D.Float(left + 8, top + 8, 20, 20));
            graphics.draw(new Line2D.Float(left + 24, top + 24, left + size - 8, top + size - 8));
        });
        packer.pack("chevron_right", (graphics, left, top, size) -> {
            graphics.setStroke(new BasicStroke(4f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
            Path2D.Float p = new Path2D.Float();
            p.moveTo(left + 18, top + 12);
            p.lineTo(left + 30, top + size/2f);
            p.lineTo(left + 18, top + size - 12);
            graphics.draw(p);
        });
        packer.pack("arrow_back", (graphics, left, top, size) -> {
            graphics.setStroke(new BasicStroke(4f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
            Path2D.Float p = new Path2D.Float();
            p.moveTo(left + 30, top + 12);
            p.lineTo(left + 18, top + size/2f);
            p.lineTo(left + 30, top + size - 12);
            graphics.draw(p);
        });
        packer.pack("arrow_drop_down", (graphics, left, top, size) -> {
            Path2D.Float p = new Path2D.Float();
            p.moveTo(left + 14, top + 18);
            p.lineTo(left + size - 14, top + 18);
            p.lineTo(left + size/2f, top + 32);
            p.closePath();
            graphics.fill(p);
        });
        packer.pack("close", (graphics, left, top, size) -> {
            graphics.setStroke(new BasicStroke(4f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
            graphics.draw(new Line2D.Float(left + 12, top + 12, left + size - 12, top + size - 12));
            graphics.draw(new Line2D.Float(left + size - 12, top + 12, left + 12, top + size - 12));
        });
        packer.pack("clock", (graphics, left, top, size) -> {
            graphics.setStroke(new BasicStroke(3.6f));
            graphics.draw(new Ellipse2D.Float(left + 8, top + 8, size - 16, size - 16));
            graphics.setStroke(new BasicStroke(3.6f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
            graphics.draw(new Line2D.Float(left + size/2f, top + size/2f, left + size/2f, top + 15));
            graphics.draw(new Line2D.Float(left + size/2f, top + size/2f, left + size/2f + 8, top + size/2f));
            graphics.fill(new Ellipse2D.Float(left + size/2f - 2, top + size/2f - 2, 4, 4));
        });
        packer.pack("monitor", (graphics, left, top, size) -> {
            graphics.setStroke(new BasicStroke(3.4f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
            graphics.draw(new RoundRectangle2D.Float(left + 6, top + 8, size - 12, size - 22, 5, 5));
            graphics.draw(new Line2D.Float(left + size/2f, top + size - 14, left + size/2f, top + size - 7));
            graphics.draw(new Line2D.Float(left + size/2f - 8, top + size - 7, left + size/2f + 8, top + size - 7));
        });
        packer.pack("signal", (graphics, left, top, size) -> {
            float barW = 5.5f;
            // Four bars whose heights grow by 7 (7, 14, 21, 28) while every bottom edge ends at
            // top + size - 8.
            graphics.fill(new RoundRectangle2D.Float(left + 8,  top + size - 15, barW, 7, 2, 2));
            graphics.fill(new RoundRectangle2D.Float(left + 16, top + size - 22, barW, 14, 2, 2));
            graphics.fill(new RoundRectangle2D.Float(left + 24, top + size - 29, barW, 21, 2, 2));
            graphics.fill(new RoundRectangle2D.Float(left + 32, top + size - 36, barW, 28, 2, 2));
        });
        packer.pack("server", (graphics, left, top, size) -> {
            graphics.setStroke(new BasicStroke(3.2f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
            graphics.draw(new RoundRectangle2D.Float(left + 7, top + 10, size - 14, 11, 4, 4));
            graphics.draw(new RoundRectangle2D.Float(left + 7, top + 25, size - 14, 11, 4, 4));
            graphics.fill(new Ellipse2D.Float(left + 12, top + 14, 3.5f, 3.5f));
            graphics.fill(new Ellipse2D.Float(left + 12, top + 29, 3.5f, 3.5f));
            graphics.draw(new Line2D.Float(left + 20, top + 15, left + size - 12, top + 15));
            graphics.draw(new Line2D.Float(left + 20, top + 30, left + size - 12, top + 30));
        });
        packer.pack("heart", (graphics, left, top, size) -> {
            Path2D.Float p = new Path2D.Float();
            float cx = left + size / 2f;
            p.moveTo(cx, top + size - 9);
            // The outline starts at the bottom tip, curves up the left lobe into the notch at top
            // + 14, then down the right lobe back to the tip.
            p.curveTo(left + 5, top + size * 0.58f, left + 5, top + 13, cx - 6, top + 9);
            p.curveTo(cx - 1, top + 9, cx, top + 14, cx, top + 14);
            p.curveTo(cx, top + 14, cx + 1, top + 9, cx + 6, top + 9);
            p.curveTo(left + size - 5, top + 13, left + size - 5, top + size * 0.58f, cx, top + size - 9);
            p.closePath();
            graphics.fill(p);
        });
        packer.pack("shield", (graphics, left, top, size) -> {
            Path2D.Float p = new Path2D.Float();
            float cx = left + size / 2f;
            p.moveTo(cx, top + 8);
            p.lineTo(left + size - 9, top + 13);
            p.quadTo(left + size - 9, top + size - 17, cx, top + size - 7);
            p.quadTo(left + 9, top + size - 17, left + 9, top + 13);
            p.closePath();
            graphics.fill(p);
        });
        packer.pack("food", (graphics, left, top, size) -> {
            graphics.setStroke(new BasicStroke(3.5f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
            graphics.fill(new Ellipse2D.Float(left + 14, top + 9, 23, 17));
            graphics.draw(new Line2D.Float(left + 16, top + 24, left + 9, top + 31));
            graphics.fill(new Ellipse2D.Float(left + 6, top + 31, 7, 7));
        });
        packer.pack("sparkle", (graphics, left, top, size) -> {
            float cx = left + size / 2f;
            float cy = top + size / 2f;
            Path2D.Float p = new Path2D.Float();
            p.moveTo(cx, top + 7);
            // Each quadratic curve uses the centre as its control point, pulling the sides inward
            // into a four-pointed star whose tips sit 7 pixels inside the cell.
            p.quadTo(cx, cy, left + size - 7, cy);
            p.quadTo(cx, cy, cx, top + size - 7);
            p.quadTo(cx, cy, left + 7, cy);
            p.quadTo(cx, cy, cx, top + 7);
            p.closePath();
            graphics.fill(p);
        });
        packer.pack("cube", (graphics, left, top, size) -> {
            float cx = left + size / 2f;
            float cy = top + size / 2f;
            
            // Only the top face is filled; the vertical and lower edges are stroked so the sides
            // stay open.
            Path2D.Float topFace = new Path2D.Float();
            topFace.moveTo(cx, top + 8);
            topFace.lineTo(left + size - 10, top + 17);
            topFace.lineTo(cx, cy);
            topFace.lineTo(left + 10, top + 17);
            topFace.closePath();
            graphics.fill(topFace);

            graphics.setStroke(new BasicStroke(2.8f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
            graphics.draw(new Line2D.Float(cx, cy, cx, top + size - 8));
            graphics.draw(new Line2D.Float(left + 10, top + 17, left + 10, top + size - 17));
            graphics.draw(new Line2D.Float(left + size - 10, top + 17, left + size - 10, top + size - 17));
            graphics.draw(new Line2D.Float(left + 10, top + size - 17, cx, top + size - 8));
            graphics.draw(new Line2D.Float(left + size - 10, top + size - 17, cx, top + size - 8));
        });
        packer.pack("potion", (graphics, left, top, size) -> {
            float cx = left + size / 2f;
            graphics.setStroke(new BasicStroke(3f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
            graphics.draw(new Line2D.Float(cx - 5, top + 8, cx + 5, top + 8));
            graphics.draw(new Line2D.Float(cx - 3, top + 8, cx - 3, top + 14));
            graphics.draw(new Line2D.Float(cx + 3, top + 8, cx + 3, top + 14));
            
            Path2D.Float body = new Path2D.Float();
            body.moveTo(cx - 3, top + 14);
            body.lineTo(left + 9, top + size - 14);
            body.quadTo(left + 9, top + size - 8, cx, top + size - 8);
            body.quadTo(left + size - 9, top + size - 8, left + size - 9, top + size - 14);
            body.lineTo(cx + 3, top + 14);
            graphics.draw(body);
            graphics.fill(new Ellipse2D.Float(cx - 4, top + size - 18, 8, 5));
        });

        // All 26 icons fit in two rows, 16 in the first and 10 in the second, so this is the
        // bottom of the second row.
        return packer.finish();
    }

    /**
     * Sets white before each drawer so a colour change in the previous icon does not carry over;
     * the stroke is not reset here. The icon's advance equals its size.
     */
    private static void drawIconToAtlas(Graphics2D g, String name, int x, int y, int size, IconDrawer drawer) {
        g.setColor(Color.WHITE);
        drawer.draw(g, x, y, size);
        Glyph glyph = new Glyph();
        glyph.u1 = x / (float) ATLAS_SIZE;
        glyph.v1 = y / (float) ATLAS_SIZE;
        glyph.u2 = (x + size) / (float) ATLAS_SIZE;
        glyph.v2 = (y + size) / (float) ATLAS_SIZE;
        glyph.width = size;
        glyph.height = size;
        glyph.advanceX = size;
        iconGlyphs.put(name, glyph);
    }

    /**
     * Row cursor for icon cells: each cell takes 48 pixels plus a 12-pixel gap, so x runs 6, 66,
     * 126 and so on.
     */
    private static class IconPacker {
        Graphics2D g;
        int x = 6, y;
        int iconSize = 48;

        IconPacker(Graphics2D g, int startY) {
            this.g = g;
            this.y = startY;
        }

        void pack(String name, IconDrawer drawer) {
            // Wraps once the next cell plus gap would reach 1024: x 906 still fits (966), x 966
            // gives 1026 and starts a new row 62 pixels lower, giving 16 icons per row.
            if (x + iconSize + 12 >= ATLAS_SIZE) {
                x = 6;
                y += iconSize + 14;
            }
            drawIconToAtlas(g, name, x, y, iconSize, drawer);
            x += iconSize + 12;
        }

        int finish() {
            // y is the top of the current row, so adding iconSize gives its bottom edge.
            return y + iconSize;
        }
    }

    /**
     * x and y are the top-left of the cell in atlas pixels and size its side length; drawers paint
     * whatever colour and stroke they leave set.
     */
    private interface IconDrawer {
        void draw(Graphics2D g, int x, int y, int size);
    }

    /**
     * Places a filled circle and a glow, both 64 pixels square, side by side on one row and stores
     * them in CIRCLE_GLYPH and GLOW_GLYPH.
     */
    private static void rasterizeShapes(Graphics2D g, int startY) {
        int x = 6, y = startY;
        int circleSize = 64;
        g.setColor(Color.WHITE);
        // The 2-pixel inset gives a 60-pixel disc, keeping its anti-aliased edge inside the
        // 64-pixel cell.
        g.fill(new Ellipse2D.Float(x + 2, y + 2, circleSize - 4, circleSize - 4));
        CIRCLE_GLYPH = new Glyph();
        CIRCLE_GLYPH.u1 = x / (float) ATLAS_SIZE;
        CIRCLE_GLYPH.v1 = y / (float) ATLAS_SIZE;
        CIRCLE_GLYPH.u2 = (x + circleSize) / (float) ATLAS_SIZE;
        CIRCLE_GLYPH.v2 = (y + circleSize) / (float) ATLAS_SIZE;
        CIRCLE_GLYPH.width = circleSize;
        CIRCLE_GLYPH.height = circleSize;

        int glowSize = 64;
        // The glow cell starts 14 pixels right of the circle cell, at x 84.
        x += circleSize + 14;
        // Alpha falls from 220 at the centre to 80 at 45% of the 32-pixel radius (about 14 pixels)
        // and to 0 at the radius; the square's corners lie beyond the radius and take the last,
        // fully transparent colour.
        RadialGradientPaint rgp = new RadialGradientPaint(
            new Point2D.Float(x + glowSize / 2f, y + glowSize / 2f),
            glowSize / 2f,
            new float[]{0.0f, 0.45f, 1.0f},
            new Color[]{new Color(255, 255, 255, 220), new Color(255, 255, 255, 80), new Color(255, 255, 255, 0)}
        );
        g.setPaint(rgp);
        g.fill(new Rectangle2D.Float(x, y, glowSize, glowSize));
        GLOW_GLYPH = new Glyph();
        GLOW_GLYPH.u1 = x / (float) ATLAS_SIZE;
        GLOW_GLYPH.v1 = y / (float) ATLAS_SIZE;
        GLOW_GLYPH.u2 = (x + glowSize) / (float) ATLAS_SIZE;
        GLOW_GLYPH.v2 = (y + glowSize) / (float) ATLAS_SIZE;
        GLOW_GLYPH.width = glowSize;
        GLOW_GLYPH.height = glowSize;
    }

    /**
     * Blits each character's cell scaled down by OVERSAMPLE and moves a float cursor by the scaled
     * advance; nothing is drawn for null or empty text or while the font map is missing.
     */
    public static void drawString(class_332 context, String text, int x, int y, int color, FontSize size) {
        if (text == null || text.isEmpty()) return;
        ensureInitialized();
        Map<Character, Glyph> glyphMap = fontGlyphs.get(size);
        if (glyphMap == null) return;

        // The same pipeline constant is used by every blit in this class.
        RenderPipeline pipeline = class_10799.field_56883;
        float curX = x;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            Glyph g = glyphMap.get(c);
            // Characters without a cell are drawn as '?'; if '?' is missing too, the character is
            // skipped without moving the cursor.
            if (g == null) g = glyphMap.get('?');
            if (g != null) {
                // Only the draw position is rounded; the cursor stays fractional so rounding does
                // not build up along the string. Example: an advance of 19.5 moves curX by 9.75.
                int drawX = Math.round(curX);
                // A 20×40 cell is drawn as 10×20 on screen.
                int destW = Math.round(g.width / OVERSAMPLE);
                int destH = Math.round(g.height / OVERSAMPLE);
                // The source origin is the cell's UV turned back into atlas pixels, with the
                // cell's full oversampled size as the source region and destW by destH as the
                // drawn size.
                context.method_25293(pipeline, ATLAS_ID, drawX, y, g.u1 * ATLAS_SIZE, g.v1 * ATLAS_SIZE, destW, destH, g.width, g.height, ATLAS_SIZE, ATLAS_SIZE, color);
                curX += g.advanceX / OVERSAMPLE;
            }
        }
    }

    /**
     * Sums the same scaled advances drawString uses, so the result matches where the cursor ends;
     * when neither the character nor '?' has a cell, 5 pixels are counted although drawString
     * draws nothing there.
     */
    public static int getStringWidth(String text, FontSize size) {
        if (text == null || text.isEmpty()) return 0;
        ensureInitialized();
        Map<Character, Glyph> glyphMap = fontGlyphs.get(size);
        if (glyphMap == null) return 0;
        float w = 0;
        for (int i = 0; i < text.length(); i++) {
            Glyph g = glyphMap.get(text.charAt(i));
            // A character missing from the map is measured as the '?' that drawString draws in its
            // place.
            if (g == null) g = glyphMap.get('?');
            if (g != null) w += g.advanceX / OVERSAMPLE;
            else w += 5;
        }
        // The float sum is rounded once at the end, e.g. 9.75 + 9.75 + 4.2 = 23.7 gives 24.
        return Math.round(w);
    }

    /**
     * Does not call ensureInitialized, so before the atlas is built, or if the build failed, every
     * size reports 10.
     */
    public static int getFontHeight(FontSize size) {
        return fontHeights.getOrDefault(size, 10);
    }

    /**
     * The 48-pixel icon cell is stretched or shrunk to size × size at x, y; an unknown name draws
     * nothing.
     */
    public static void drawIcon(class_332 context, String iconName, int x, int y, int size, int color) {
        ensureInitialized();
        Glyph g = iconGlyphs.get(iconName);
        if (g == null) return;
        context.method_25293(class_10799.field_56883, ATLAS_ID, x, y, g.u1 * ATLAS_SIZE, g.v1 * ATLAS_SIZE, size, size, g.width, g.height, ATLAS_SIZE, ATLAS_SIZE, color);
    }

    /**
     * The 64-pixel circle cell is scaled to a square of side radius * 2 centred on the point, e.g.
     * radius 5 draws 10×10 from centerX - 5, centerY - 5.
     */
    public static void drawSmoothCircle(class_332 context, int centerX, int centerY, int radius, int color) {
        ensureInitialized();
        if (CIRCLE_GLYPH == null) return;
        int size = radius * 2;
        context.method_25293(class_10799.field_56883, ATLAS_ID, centerX - radius, centerY - radius, CIRCLE_GLYPH.u1 * ATLAS_SIZE, CIRCLE_GLYPH.v1 * ATLAS_SIZE, size, size, CIRCLE_GLYPH.width, CIRCLE_GLYPH.height, ATLAS_SIZE, ATLAS_SIZE, color);
    }

    /**
     * The 64-pixel glow cell is stretched over the rectangle grown by glowSize on every side, e.g.
     * a 100×20 rectangle with glowSize 8 draws 116×36 starting 8 pixels up and left.
     */
    public static void drawGlow(class_332 context, int x, int y, int width, int height, int glowSize, int color) {
        ensureInitialized();
        if (GLOW_GLYPH == null) return;
        context.method_25293(class_10799.field_56883, ATLAS_ID, x - glowSize, y - glowSize, GLOW_GLYPH.u1 * ATLAS_SIZE, GLOW_GLYPH.v1 * ATLAS_SIZE, width + glowSize * 2, height + glowSize * 2, GLOW_GLYPH.width, GLOW_GLYPH.height, ATLAS_SIZE, ATLAS_SIZE, color);
    }
}
