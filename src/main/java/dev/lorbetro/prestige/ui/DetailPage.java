/*
 * Draws the module detail panel that slides in as ModulesPage.P.detailT rises from 0 toward 1: a
 * backdrop, the module's title, its enable toggle and description, then a scrolling list of its
 * settings. draw clips to the panel, derives eased fade and slide amounts, and passes each visible
 * setting to row. row picks a control width and one of the per-type painters (keybind, toggle,
 * swatch, slider, range, dropdown, multi-select, text field). Per-panel state sits in the shared D
 * instance, and animation steps use Ui.S.dt.
 */
package dev.lorbetro.prestige.ui;

import dev.lorbetro.prestige.ui.bridge.Bridge;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class DetailPage {
    /**
     * Shared state read by draw, which draws nothing while D.mod is null.
     */
    public static final St D = new St();

    private DetailPage() {
    }

    /**
     * Pins x into [0,1]: values below 0 become 0 and values above 1 become 1.
     */
    static float clamp01(float x) {
        return x < 0f ? 0f : Math.min(x, 1f);
    }

    public static void draw() {
        ModulesPage.St P = ModulesPage.P;
        float p = P.detailT;
        // Skips the whole panel while it is almost fully closed (p ≤ .001) or no module is
        // selected.
        if (p <= .001f || D.mod == null) return;
        final float COL=1100;
        // The panel starts 30 px past the sidebar and fills up to the fixed 1100 px column with a
        // 30 px margin on each side; for example, sideW=200 gives cx=230 and cw=1100-200-60=840.
        float cx = Ui.S.sideW + 30, cy = 152, cw = COL - Ui.S.sideW - 60, ch = 533, pad = 20;
        float easeP = Lib.easeInOutQuad(p);
        // Horizontal offset of 40*(1-ease(p)), so the panel drifts in from the right as p grows.
        float slideX = (1f - Lib.easeInOutCubic(p)) * 40f;
        // Title fades first; description follows on a staggered delay.
        float tfade = clamp01(Math.min(1f, (p - .06f) / .94f));
        // Smoothstep (3t²-2t³) scaled by easeP; tfade stays 0 until p passes .06, and p=.53 gives
        // an inner value of .47/.94=.5 and a smoothstep of .5.
        tfade = tfade * tfade * (3 - 2 * tfade) * easeP;
        // Same curve with a later start: the description stays invisible until p passes .14.
        float dfade = clamp01(Math.min(1f, (p - .14f) / .86f));
        dfade = dfade * dfade * (3 - 2 * dfade) * easeP;
        final float inset=2f;
        Lib.pushClip(cx,cy,cw,ch);
        // Drop shadow, 6 px lower and inset 2 px per side, drawn first so the panel body covers
        // all but its lower edge.
        Lib.fillRect(cx+inset+slideX,cy+6,cw-inset*2,ch-6,12,new float[]{0,0,0,.28f*easeP});
        float[]bg=Theme.sidebar();Lib.fillRect(cx+slideX,cy,cw,ch,12,new float[]{bg[0],bg[1],bg[2],.78f*easeP});
        // One-pixel light line along the top edge.
        Lib.fillRect(cx+8+slideX,cy+.5f,cw-16,1,0,new float[]{1,1,1,.08f*easeP});
        float[]borderColor=Theme.panelBorder();
        Lib.strokeRect(cx+slideX,cy,cw,ch,12,1,new float[]{borderColor[0],borderColor[1],borderColor[2],borderColor[3]*easeP});
        float titleX = cx + pad + slideX;
        // The title width leaves 40 px for padding and 64 px for the enable toggle at the right.
        float titleW = cw - 40 - 64;
        String big = Lib.ellipsize(D.mod.name, 10, titleW);
        Lib.text(big, titleX, cy + 20, 10, Lib.withAlpha(Theme.text(), tfade));
        float tsx = cx + cw - pad - 44 + slideX, tsy = cy + 21;
        // toggleT below 0 means uninitialised, so on the first frame it snaps to the enabled state
        // rather than animating; after that it moves toward 0 or 1 by a dt*10 fraction each frame.
        D.mod.toggleT = Lib.lerp(D.mod.toggleT < 0 ? (D.mod.enabled ? 1 : 0) : D.mod.toggleT, D.mod.enabled ? 1 : 0, Ui.S.dt * 10);
        ModulesPage.toggle(tsx, tsy, D.mod.enabled, false, D.mod.toggleT, tfade);
        ModulesPage.wrapped(D.mod.desc, titleX, cy + 52, cw - pad * 2, 4, Lib.withAlpha(Theme.descText(), dfade),2);
        float sepY = cy + 92;
        float sepX = cx + pad + slideX;
        // Three stacked dark bands with falling alpha (.45, .22, .10) form a soft shadow under the
        // header, and they fade with the description.
        Lib.fillRect(sepX, sepY, cw - pad * 2, 1.5f, 0, new float[]{0, 0, 0, .45f * dfade});
        Lib.fillRect(sepX, sepY + 1.5f, cw - pad * 2, 2.0f, 0, new float[]{0, 0, 0, .22f * dfade});
        Lib.fillRect(sepX, sepY + 3.5f, cw - pad * 2, 3.0f, 0, new float[]{0, 0, 0, .10f * dfade});
        Lib.popClip();
        // A second clip starts 100 px below the panel top, with height ch-100, so scrolled rows
        // never paint over the header.
        Lib.pushClip(cx,cy+100,cw,cy+ch-(cy+100));
        float prevA = Lib.gAlpha;
        // Global alpha is scaled by easeP so every row fades with the panel, and it is restored
        // after the loop; the save and restore must stay paired.
        Lib.gAlpha = clamp01(easeP * Lib.gAlpha);
        ArrayList<Setting> vis = new ArrayList<>();
        // Hidden settings and the one named "Enabled" are skipped, so ri and D.hoverRow index this
        // filtered list, not D.settings.
        for (Setting s : D.settings) if (s.visible && !s.name.equals("Enabled")) vis.add(s);
        // The first row sits 14 px inside the list clip and moves up by D.scroll.
        float rowY = cy + 100 + 14 - D.scroll;
        for (int ri = 0; ri < vis.size(); ri++) {
            Setting s = vis.get(ri);
            boolean hov = D.hoverRow == ri;
            s.hoverA = Lib.smooth(s.hoverA, hov ? 1 : 0, Ui.S.dt, 12);
            if (s.hoverA > .005f) {
                // Smoothstep of hoverA sets the accent bar height a*48, centred in a 53 px band;
                // at a=1 the bar is 48 px tall, starting at rowY+2.5.
                float a = s.hoverA * s.hoverA * (3 - 2 * s.hoverA);
                // Bars shorter than half a pixel are not drawn.
                if (a * 48 > .5f) {
                    float[] ac = Theme.accent();
                    Lib.fillRect(cx + slideX + 14, rowY + (53 - a * 48) * .5f, 2, a * 48, 0,
                            new float[]{ac[0], ac[1], ac[2], a * .45f});
                }
            }
            // Setting the system property debugRows prints each row's name, absolute y
            // (rowY+Lib.oy) and type.
            if (Boolean.getBoolean("debugRows")) System.out.println("row " + s.name + " y=" + (rowY + Lib.oy) + " type=" + s.type);
            row(s, cx + slideX, rowY, cw,hov);
            // A divider line runs along the bottom of every row except the last.
            if (ri != vis.size() - 1) Lib.fillRect(cx + slideX + pad, rowY + 54 - 1, cw - pad * 2, 1, 0, new float[]{0, 0, 0, .35f});
            // Rows use a fixed 54 px pitch, the same figure the divider and hover bar use.
            rowY += 54;
        }
        Lib.gAlpha = prevA;
        Lib.popClip();
    }

    /**
     * Control width depends on setting type, and the name and description get what is left.
     * Unknown types keep 160. Example: cw=700, type 1 gives 700-64-12-20=604.
     */
    static void row(Setting s, float cx, float oy, float cw,boolean hov) {
        float left = cx;
        float edge = cx + cw;
        float right = cx + cw - 20;
        float pad = 20;
        float ctrlW = 160;
        switch (s.type) {
            case 0:
                ctrlW = 248;
                break;
            case 1:
                ctrlW = 64;
                break;
            case 2:
                ctrlW = 76;
                break;
            case 3:
            case 4:
            case 5:
                ctrlW = 336;
                break;
            case 7:
            case 6:
                ctrlW = 160;
                break;
            case 8:
                ctrlW = 260;
                break;
        }
        float textW = cw - ctrlW - 12 - pad;
        boolean hasDesc = s.desc != null && !s.desc.isEmpty();
        // Without a description, the name drops from 2 to 14 px to sit vertically centred in the
        // row.
        float nameY = hasDesc ? oy + 2 : oy + 14;
        // The name is skipped when the control leaves no positive width for text.
        if (!s.name.isEmpty() && textW > 0) {
            String nm = Lib.ellipsize(s.name, 10, textW);
            Lib.text(nm, left + pad, nameY, 10, Theme.text());
        }
        if (hasDesc) {
            Lib.textBoxEllipsis(s.desc, left + pad, oy + 30, textW, 16, 4, Theme.descText(), false,false);
        }
        switch (s.type) {
            case 0:
                keybind(s, right, oy,hov);
                break;
            case 1:
                // Same uninitialised-snap-then-lerp scheme as the header toggle, driven by bval.
                s.toggleT = Lib.lerp(s.toggleT < 0 ? (s.bval ? 1 : 0) : s.toggleT, s.bval ? 1 : 0, Ui.S.dt * 10);
                settingToggle(edge - 64, oy + 16, s.bval, hov, s.toggleT);
                break;
            case 2:
                // The swatch animates only while the colour picker shown belongs to this setting;
                // otherwise its hover amount is 0.
                colorSwatch(edge - 76, oy + 13, 28, s.color, hov, Input.cpShown == s ? Input.cpA : 0f);
                break;
            case 3: {
                // Locale.ROOT keeps the decimal separator a dot whatever the default locale.
                valueBox(right, oy, String.format(Locale.ROOT, "%.2f", s.fval));
                // The 200 px slider ends 108 px left of the right edge, which is the 96 px value
                // box plus a 12 px gap.
                slider(right - 200 - 108, oy + 17, 200, 20, s.fval, s.fmin, s.fmax, hov, false);
                break;
            }
            case 4: {
                valueBox(right, oy, String.format(Locale.ROOT, "%d", s.ival));
                slider(right - 200 - 108, oy + 17, 200, 20, s.ival, s.imin, s.imax, hov, false);
                break;
            }
            case 5:
                rangeRow(s, right, oy,hov);
                break;
            case 6:
                // The dropdown's hover amount is fixed at 0; its open amount applies only while
                // the shown dropdown is this setting's.
                dropdown(edge - 160, oy + 13, 140, s.sval, 0.f, Input.ddShown == s ? Input.ddA : 0, 28);
                break;
            case 7:
                WidgetsPage.multiSelectRow(s, edge - 160, oy + 13, hov);
                break;
            case 8:
                WidgetsPage.textFieldRow(s, right - 240, oy + 13, hov);
                break;
        }
    }

    static void valueBox(float right, float oy, String txt) {
        float w = 96, hh = 24;
        float bx = right - w, by = oy + 15;
        Lib.fillRect(bx, by, w, hh, 4, Theme.surface());
        Lib.strokeRect(bx,by,w,hh,4,1,Theme.outline());
        // Uses font 3 unless the text is wider than the box minus 16 px of padding, then font 4;
        // the text is then centred in the box.
        int font = Lib.textSize(txt, 3)[0] > w - 16 ? 4 : 3;
        float[] ts = Lib.textSize(txt, font);
        Lib.text(txt, bx + (w - ts[0]) * .5f, by + (hh - ts[1]) * .5f, font, Theme.text());
    }

    // DoubleSlider: dual-knob range slider occupying the control box.
    static void rangeRow(Setting s, float right, float oy,boolean hov) {
        String txt = String.format(Locale.ROOT, "%.1f – %.1f", s.lo, s.hi);
        float w = 96, hh = 24;
        float txtx = right - w, txty = oy + 15;
        // When the one-decimal range text is too wide, it falls back to whole numbers.
        if (Lib.textSize(txt, 4)[0] > w - 16) txt = String.format(Locale.ROOT, "%.0f – %.0f", s.lo, s.hi);
        Lib.fillRect(txtx, txty, w, hh, 4, Theme.surface());
        Lib.strokeRect(txtx, txty, w, hh, 4, 1, Theme.outline());
        float[] ts = Lib.textSize(txt, 4);
        Lib.text(txt, txtx + (w - ts[0]) * .5f, txty + (hh - ts[1]) * .5f, 4, Theme.text());

        float sw = 200, sx = right - w - 12 - sw;
        float sliderY = oy + 17;
        float cy = sliderY + 10;
        Lib.fillRect(sx, cy - 3, sw, 6, 3, new float[]{1, 1, 1, .10f});
        // A zero or negative span is replaced by 1 so the divisions below cannot divide by zero.
        float rMin = s.rmin, rMax = s.rmax, rr = rMax - rMin > 0 ? rMax - rMin : 1;
        // Both ends are mapped to [0,1] of the track; for example, rmin=0, rmax=10, lo=2.5 and
        // hi=7.5 give t1=.25 and t2=.75, so the knobs sit 50 and 150 px into the 200 px track.
        float t1 = Math.min(1f, (s.lo - rMin) / rr);
        if (t1 < 0) t1 = 0;
        float t2 = Math.min(1f, (s.hi - rMin) / rr);
        if (t2 < 0) t2 = 0;
        float x1 = sx + t1 * sw, x2 = sx + t2 * sw;
        Lib.fillRect(x1, cy - 3, x2 - x1, 6, 3, Theme.accent());
        knob(x1, cy, hov, false);
        knob(x2, cy, hov, false);
    }

    static void knob(float cx, float cy, boolean hov, boolean drag) {
        // Knob radius is 6 at rest, 7 when hovered and 8 while dragged.
        float r = drag ? 8 : (hov ? 7 : 6);
        float[] g = Theme.glow();
        if (drag || hov) {
            for (int gi = 0; gi < 3; gi++) {
                // Three glow rings at radii r+1 to r+3, with alpha .25, .125 and about .083.
                float ga = 0.25f / (gi + 1);
                Lib.circleFilled(cx, cy, r + 1 + gi, new float[]{g[0], g[1], g[2], ga});
            }
        }
        Lib.circleFilled(cx, cy, r, Theme.accent());
        Lib.circleFilled(cx, cy, r - 3, Theme.accent());
    }

    // Track with a filled accent portion and a round knob.
    static void slider(float x, float y, float w, float h, float value, float minV, float maxV, boolean hov, boolean drag) {
        float cy = y + h * .5f;
        float[] trackBg = new float[]{1, 1, 1, .10f};
        Lib.fillRect(x, cy - 3, w, 6, 3, trackBg);
        // t is the value's fraction of [minV,maxV], capped at 1, and it is 0 when the range is
        // empty or inverted; for example, 5 in 0..20 gives t=.25 and a 50 px fill on a 200 px
        // track.
        float t = maxV > minV ? Math.min(1f, (value - minV) / (maxV - minV)) : 0f;
        // Resets both negative and NaN fractions to 0.
        if (!(t >= 0)) t = 0;
        float fw = t * w;
        Lib.fillRect(x, cy - 3, fw, 6, 3, Theme.accent());
        knob(x + fw, cy, hov, drag);
    }

    // settingToggle capsule: 44x22, circle knob w/ spring.
    static void settingToggle(float x, float y, boolean on, boolean hov, float t) {
        float w = 44, hh = 22;
        float tt = t - 1;
        // Back-out easing of t: 0 at t=0 and 1 at t=1, but it overshoots in between; t=.8 gives
        // about 1.047, pushing the knob slightly past its end before it settles.
        float spring = 1 + 2.70158f * tt * tt * tt + 1.70158f * tt * tt;
        // The track colour blends from the off to the on colour as t rises.
        float[] track = Lib.lerp(Theme.toggleOff(), Theme.toggleOn(), t);
        // Subtle brightness lift on the track when hovered
        if (hov) {
            // On hover, each colour channel brightens by 15%, capped at 1.
            track[0] = Math.min(track[0] * 1.15f, 1f);
            track[1] = Math.min(track[1] * 1.15f, 1f);
            track[2] = Math.min(track[2] * 1.15f, 1f);
        }
        Lib.fillRect(x, y, w, hh, 11, track);
        // Soft glow ring behind the active knob.
        if (t > 0.1f) {
            float[] g = Theme.glow();
            // The glow appears once t exceeds .1, with alpha rising to .20 at t=1.
            Lib.fillRect(x - 1, y - 1, w + 2, hh + 2, 12, new float[]{g[0], g[1], g[2], t * .20f});
        }
        Lib.strokeRect(x, y, w, hh, 11, 1, Theme.outline());
        float pad = 2, baseR = 8;
        float kyc = y + 11;
        // Knob centres sit 13 px in from each end, giving 18 px of travel in the 44 px capsule.
        float lx = x + 11 + pad, rx = x + w - 11 - pad;
        float kx = lx + (rx - lx) * spring;
        // White knob.
        float kr = baseR * (hov ? 1.15f : 1.f);
        Lib.circleFilled(kx, kyc, kr, new float[]{1, 1, 1, 1});
    }

    // Color preview box with a checkered swatch and a dropdown arrow.
    static void colorSwatch(float left, float oy, float sz, float[] c, boolean hov, float hoverA) {
        float h = sz, w = sz + 28;
        // Hover grows the box by up to 2%, and the offsets keep it centred on its unscaled spot.
        float sc = 1.f + hoverA * .02f;
        float hxo = (w * sc - w) * .5f, hyo = (h * sc - h) * .5f;
        float sx = left - hxo, sy = oy - hyo;
        float ww = w * sc, hh = h * sc;
        Lib.fillRect(sx, sy, ww, hh, 4, Lib.lerp(Theme.surface(), Theme.hover(), hoverA));
        Lib.strokeRect(sx, sy, ww, hh, 4, 1, Lib.lerp(Theme.outline(), Theme.accent(), hoverA));
        // The preview square is inset 4 px, so sz=28 gives a 20 px square.
        float inset = 4, s = sz - inset * 2;
        float sx2 = left + inset, sy2 = oy + inset;
        // Checkered background: gray base with lighter 4px cells.
        Lib.fillRect(sx2, sy2, s, s, 3, new float[]{.3f, .3f, .3f, 1});
        int n = (int) s;
        // draw light cells
        for (int col = 0; col < n; col += 4)
            for (int row = 0; row < n; row += 4)
                if (((col >>> 2) + (row >>> 2) & 1) == 0) {
                    float cellX = sx2 + col, cellY = sy2 + row;
                    // Clips the last cell in each direction to the square's edge when its size is
                    // not a multiple of 4.
                    float cellW = Math.min(cellX + 4, sx2 + s) - cellX, cellH = Math.min(cellY + 4, sy2 + s) - cellY;
                    Lib.fillRect(cellX, cellY, cellW, cellH, 0, new float[]{.5f, .5f, .5f, 1.f});
                }
        // The colour is painted over the checkerboard, so its alpha shows how much of the pattern
        // shows through.
        Lib.fillRect(sx2, sy2, s, s, 1, c);
        Lib.strokeRect(sx2, sy2, s, s, 1, 1, Theme.outline());
        float[] arrowC = hov ? Theme.accent() : Theme.muted();
        float midy = oy + sz * .5f;
        // The arrow is a V whose two strokes meet 2 px below the swatch's centre line, 10 px from
        // the box's right edge.
        float ax = left + w - 10;
        Lib.line(ax - 3, midy - 2, ax, midy + 2, 1.5f, arrowC);
        Lib.line(ax + 3, midy - 2, ax, midy + 2, 1.5f, arrowC);
    }

    static void dropdown(float left, float oy, float w, String label, float hoverA, float openA, float h) {
        // Hover grows the width by up to 1%, and xo keeps the box centred.
        float sc = 1.f + hoverA * .01f;
        float xo = (w * sc - w) * .5f;
        float sx = left - xo;
        Lib.fillRect(sx, oy, w * sc, h, 4, Lib.lerp(Theme.surface(), Theme.hover(), hoverA));
        Lib.strokeRect(sx, oy, w * sc, h, 4, 1, Lib.lerp(Theme.outline(), Theme.accent(), Math.max(hoverA, openA)));
        // label (clip to leave room for arrow)
        Lib.textBoxEllipsis(label, sx + 8, oy + 2, w - 36 + xo * 2, h - 4, 3, Theme.text(), false,true);
        float[] ac = Lib.lerp(Theme.muted(), Theme.accent(), hoverA);
        float ax = left + w - 12 + xo, ay = oy + h * .5f;
        // openA turns the chevron through 0..π.
        float ang = openA * 3.14159f;
        float ca = (float) Math.cos(ang), sa = (float) Math.sin(ang);
        // Chevron points (-3,-2), (0,2), (3,-2) rotated by the open animation.
        float mx = ax - 2 * sa, my = ay + 2 * ca;
        // With openA=0 (ca=1, sa=0), the endpoints are (ax-3,ay-2), (ax,ay+2) and (ax+3,ay-2), a
        // downward V; with openA=1 (ca=-1) they flip to an upward V.
        Lib.line(ax - 3 * ca + 2 * sa, ay - 3 * sa - 2 * ca, mx, my, 1.5f, ac);
        Lib.line(mx, my, ax + 3 * ca + 2 * sa, ay + 3 * sa - 2 * ca, 1.5f, ac);
    }

    static void keybind(Setting s, float right, float oy,boolean hov) {
        // Key code 0 means no key is bound.
        String keyStr = s.key == 0 ? "None" : keyName(s.key);
        float w = 120, h = 28;
        float by = oy + 13;
        float modeW = 96;
        // The Hold/Toggle pill sits left of the 120 px key box with a 12 px gap, so
        // modeX=right-120-108.
        float modeX = right - w - (12 + modeW);
        boolean isNone = s.key == 0;
        // The pill is drawn dimmed and without a highlighted half when no key is bound.
        modePill(modeX, by, modeW, h, s.toggleMode, 0f, 0f, isNone, false);
        float sx = right - w, sy = by;
        Lib.fillRect(sx, sy, w, h, 4, Theme.surface());
        Lib.strokeRect(sx, sy, w, h, 4, 1, Theme.outline());
        Lib.textBoxEllipsis(keyStr, sx + 8, sy + 2, w - 16, h - 4, 4, Theme.text(), true,true);
    }

    /**
     * Pill with "Hold" on the left half and "Toggle" on the right half. The selected half gets an
     * accent fill, and disabled scales every alpha by .4 and drops the fill.
     */
    static void modePill(float x, float y, float w, float h, boolean toggleSel, float hh, float kh, boolean disabled, boolean pressed) {
        float halfW = w * .5f;
        float r = h * .5f;
        float da = disabled ? .4f : 1.f;
        float[] s = Theme.surface();
        Lib.fillRect(x, y, w, h, r, new float[]{s[0], s[1], s[2], s[3] * da});
        if (!disabled) {
            float[] ac = Theme.accent();
            if (toggleSel) {
                // While pressed, the Toggle half's fill is skipped.
                if (!pressed) Lib.fillRect(x + halfW, y, halfW, h, r, ac);
            } else {
                Lib.fillRect(x, y, halfW, h, r, ac);
            }
        }
        float[] out = Theme.outline();
        float[] divC = new float[]{out[0], out[1], out[2], out[3] * da};
        Lib.line(x + halfW, y + 3, x + halfW, y + h - 3, 1, divC);
        Lib.strokeRect(x, y, w, h, r, 1, divC);
        float[] holdC;
        float[] togC;
        if (toggleSel) {
            // The colours are cloned before their alpha is scaled, so the arrays returned by Theme
            // are left unchanged.
            holdC = Theme.muted().clone();
            togC = Theme.text().clone();
        } else {
            holdC = Theme.text().clone();
            togC = Theme.muted().clone();
        }
        holdC[3] *= da;
        // While pressed, the Toggle label is dimmed to 40% of its normal alpha.
        togC[3] *= pressed ? da * .4f : da;
        float[] ts = Lib.textSize("Hold", 4);
        Lib.text("Hold", x + (halfW - ts[0]) * .5f, y + (h - ts[1]) * .5f, 4, holdC);
        float[] ts2 = Lib.textSize("Toggle", 4);
        Lib.text("Toggle", x + halfW + (halfW - ts2[0]) * .5f, y + (h - ts2[1]) * .5f, 4, togC);
    }

    static String keyName(int k) {
        // Codes for capital letters and digits equal their ASCII characters, so 65 becomes "A".
        if (k >= 'A' && k <= 'Z') return String.valueOf((char) k);
        if (k >= '0' && k <= '9') return String.valueOf((char) k);
        // Code 32 gives "Space", three fixed codes give the mouse labels, and anything else falls
        // back to "Key " plus the number.
        switch (k) {
            case 32:
                return "Space";
            case 9999:
                return "LMB";
            case 9998:
                return "RMB";
            case 9997:
                return "MMB";
        }
        return "Key " + k;
    }

    /**
     * Data for one settings row; type picks which field group row reads and which control it
     * draws.
     */
    public static final class Setting {
        public String name = "", desc = "";

        public int type; //0=key 1=bool 2=color 3=float 4=int 5=range 6=mode 7=multi 8=text

        public boolean visible = true;

        public boolean bval; // bool

        public int key; // keybind key code
        public boolean toggleMode;
        // float
        public float fval, fmin, fmax;
        public int ival, imin, imax; // int
        public float lo, hi, rmin, rmax; // range
        public String sval = ""; // mode, text

        public String[] opts = new String[0]; // mode, multi

        public float[] color = new float[]{1, 1, 1, 1}; // color

        public Bridge.LiveSetting live; // bridge handle when this setting mirrors the live module

        public float animA, animB;

        public float hoverA, tipA; // per-row animation

        public float toggleT = -1f; // animated toggle position in [0,1]; -1 = uninitialised
    }

    public static final class St {
        public ModulesPage.Mod mod;
        public List<Setting> settings = new ArrayList<>();
        public float scroll;
        /**
         * The initial hover row comes from the hoverRow system property, defaulting to -1, which
         * matches no row.
         */
        public int hoverRow = Integer.getInteger("hoverRow", -1);
        public String title;
    }
}
