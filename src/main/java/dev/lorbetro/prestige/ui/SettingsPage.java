/*
 * Renders and drives a settings screen with three cards: a main-colour picker, a rebindable menu
 * key and an update panel. The entry points share static state. click, key and typed change the
 * colour, the hex buffer, the listening flag and the drag flags. update runs only while page 6 is
 * active; it follows drags and recomputes the hover flags. draw reads all of that state to paint.
 * Every hit test rebuilds its geometry from layout() and the picker's fixed sizes, so those
 * numbers must stay in step with what draw and colorPicker paint.
 */
package dev.lorbetro.prestige.ui;

import com.velvifen.client.update.UpdateManager;

import java.util.HashMap;

public final class SettingsPage {
    private SettingsPage() {
    }

    /**
     * Main colour held as HSV. The apply methods keep hue in 0..360 and sat, val and alpha in
     * 0..1.
     */
    public static float hue = Float.intBitsToFloat(1131850629);
    public static float sat = Float.intBitsToFloat(1057501479);
    public static float val = Float.intBitsToFloat(1065151889);
    public static float alpha = 1.0F;
    /**
     * True while the hex field owns keyboard input. While it is set, draw shows hexBuf instead of
     * the hex of the current colour.
     */
    public static boolean hexEditing;

    // Slots: padding, color card (x, y, w, h, title y, desc y, picker x, picker y),
    // bind card (x, y, w, h, title y, desc y), bind row (x, y, w, h), key button (x, y, w, h)
    static float[] layout() {
        // Worked geometry: the colour card sits at x = sideW+30 and is 260 wide. The second column
        // starts 24 px later, at p+284, and stretches to x = 1070. The key button's x is
        // rowX+rowW-134, which leaves 14 px inside the row's right edge. Its y of 184 is 170 +
        // (56-28)/2, which centres the 28-high button in the 56-high row. The picker at y = 180 is
        // 258 tall, so it ends 20 px above the 458 bottom of the card.
        float p = Ui.S.sideW + 30;
        float col2 = p + 260 + 24;
        float col2W = 1070 - col2;
        float rowX = col2 + 20;
        float rowW = col2W - 40;
        return new float[] { 20, p, 100, 260, 358, 118, 142, p + 20, 180, col2, 100, col2W,
                146, 118, 142, rowX, 170, rowW, 56, rowW + rowX - 120 - 14, 184, 120, 28 };
    }

    static final class LayoutBox { float[] v = new float[23]; }
    /**
     * Set by click() when a press lands in a picker region. update() clears them as soon as the
     * mouse is no longer down.
     */
    static boolean dragSV, dragHue, dragAlpha;
    public static StringBuilder hexBuf = new StringBuilder();
    
    /**
     * Default 161, which keyName shows as "Right Shift".
     */
    public static int menuKey = 161;
    /**
     * Set when the key button is clicked. The next key() call consumes it, whatever key arrives.
     */
    public static boolean listening;
    public static boolean keyHover;
    
    public static boolean updHover;
    static float updHoverA;

    /**
     * Eased 0..1 blend factors for hover and listening. Lib.smooth moves them each frame.
     */
    static float hoverA, listenA;

    public static void draw() {
        float[] l = layout();
        // header
        float p = Ui.S.sideW + 30, w = 1000 - p;
        // Header uses the same left edge as the first card.
        Lib.textBox("Settings", p, 30, w, 35, 8, Theme.text(), false, false);
        Lib.textBox("Appearance and keybinds", p, 65, w, 18, 4, Theme.subtitle(), false, false);
        // Each card's offset goes from 20 px to 0 as the page entrance progresses. Cards 2 and 3
        // share se1, so they slide together.
        float te = Lib.easeOutCubic(ThemesPage.enterB);
        float se0 = (1f - ThemesPage.stagger(te,0,0.06f,0.30f)) * 20f;
        float se1 = (1f - ThemesPage.stagger(te,1,0.06f,0.30f)) * 20f;
        // ── Card 1: Main color ──
        float cy = l[2] + se0, ch = l[4];
        card(l[1], cy, l[3], ch);
        float px = l[0] + l[1], pw = l[3] - l[0]*2;
        Lib.textBox("Main color", px, l[5]+se0, pw, 22, 5, Theme.text(), false, false);
        ModulesPage.wrapped("Accent for trails, effects and HUD", px, l[6]+se0, pw, 4, Theme.subtitle(), 2);
        String hx = hexEditing ? hexBuf.toString() : hexString(hsv(hue,sat,val,alpha));
        // The last two arguments are the unshifted origin, so the marker animation entry stays the
        // same while the card slides.
        colorPicker(l[7], l[8]+se0, hue, sat, val, alpha, hx, hexEditing, false, 1f, l[7], l[8]);
        
        // ── Card 2: Menu keybind ──
        float my = l[10] + se1, mh = l[12];
        card(l[9], my, l[11], mh);
        float mx = l[9] + l[0], mw = l[11] - l[0]*2;
        Lib.textBox("Menu Bind", mx, l[13]+se1, mw, 22, 5, Theme.text(), false, false);
        Lib.textBox("Key to open/close this menu", mx, l[14]+se1, mw, 18, 4, Theme.subtitle(), false, false);
        float kbX = l[15], kbW = l[17], kbH = l[18];
        float kbRowY = l[16]+se1;
        Lib.fillRect(kbX, kbRowY, kbW, kbH, 8f, Theme.surface());
        Lib.strokeRect(kbX, kbRowY, kbW, kbH, 8f, 1f, Theme.idleStroke());
        Lib.textBox("Toggle menu", kbX+14, kbRowY, kbW - l[21] - 42, kbH, 3, Theme.text(), false, true);
        // Rates differ, so hover eases in faster than the listening glow.
        hoverA = Lib.smooth(hoverA, keyHover ? 1f : 0f, Ui.S.dt, 14f);
        listenA = Lib.smooth(listenA, listening ? 1f : 0f, Ui.S.dt, 10f);
        float kbx = l[19];
        float bw = l[21], bh = l[22];
        float by = l[20]+se1;
        if (listenA > 0.01f) {
            // Pulse swings between 0.55 and 1.0 at 1.4 cycles per second.
            float pulse = 0.55f + 0.45f * (0.5f + 0.5f * (float)Math.sin(Ui.S.time * 1.4f * 6.2831855f));
            // Four halo rings, drawn widest first. Ring i grows by 3i px per side and uses alpha
            // 0.16/i scaled by listenA and pulse. The outer ring at i=4 is therefore the faintest,
            // at 0.04 at most.
            for (int i = 4; i >= 1; i--) {
                float o = i * 3f;
                float[] ac = Theme.accent();
                Lib.fillRect(kbx - o, by - o, bw + o + o, bh + o + o, o + 4f,
                    new float[]{ac[0], ac[1], ac[2], 0.16f / i * listenA * pulse});
            }
        }
        Lib.fillRect(kbx, by, bw, bh, 4f, Theme.focusedFill());
        // The stroke blends twice: idle toward the card stroke by hover, then that result toward
        // the strong stroke by listening.
        float[] idleStroke = Lib.lerp(Theme.idleStroke(), Theme.cardStroke(), hoverA);
        float[] stroke = Lib.lerp(idleStroke, Theme.strongStroke(), listenA);
        Lib.strokeRect(kbx, by, bw, bh, 4f, 1f, stroke);
        String txt = listening ? "Press a key" : keyName(menuKey);
        float[] tcol = Lib.lerp(Theme.text(), Theme.accent(), listenA);
        Lib.textBoxEllipsis(txt, kbx + 8, by, bw - 16, bh, 4, tcol, true, true);
        
        // ── Card 3: Auto-Updater ──
        float upd_y = l[10]+se1 + l[12] + 16.0f;
        // Placed 16 px below the keybind card, which is 146 tall. Its button row at +70 is 56 high
        // and ends 20 px above the card's bottom.
        card(l[9], upd_y, l[11], 146.0f);
        
        float ux = l[9] + l[0];
        float uw = l[11] - l[0]*2;
        Lib.textBox("Auto-Updater", ux, upd_y + 18, uw, 22, 5, Theme.text(), false, false);
        
        UpdateManager.Status st = UpdateManager.getStatus();
        String stDesc = "Prestige v1.1.3 · Up to date (updates.example)";
        // The default text and colour cover any status not matched below.
        float[] stColor = Theme.subtitle();
        String btnText = "Check";
        
        if (st == UpdateManager.Status.CHECKING) {
            stDesc = "Checking for updates from server...";
            stColor = Theme.accent();
            btnText = "Checking";
        } else if (st == UpdateManager.Status.UPDATE_AVAILABLE) {
            stDesc = "New version v" + UpdateManager.getLatestVersion() + " available! Click to update.";
            stColor = Theme.accent();
            btnText = "Update";
        } else if (st == UpdateManager.Status.DOWNLOADING) {
            stDesc = "Downloading update: " + UpdateManager.getDownloadProgress() + "%";
            stColor = Theme.accent();
            btnText = UpdateManager.getDownloadProgress() + "%";
        } else if (st == UpdateManager.Status.READY_TO_RESTART) {
            stDesc = "Update installed! Click Restart to apply.";
            stColor = Theme.accent();
            btnText = "Restart";
        } else if (st == UpdateManager.Status.ERROR) {
            // An empty status message falls back to a fixed offline text.
            stDesc = UpdateManager.getStatusMessage().isEmpty() ? "Check failed (Server offline)" : UpdateManager.getStatusMessage();
            stColor = new float[]{1.0f, 0.4f, 0.4f, 1.0f};
            btnText = "Retry";
        }
        
        ModulesPage.wrapped(stDesc, ux, upd_y + 42, uw, 4, stColor, 1);
        
        // Buton row
        float uRowX = l[15], uRowY = upd_y + 70, uRowW = l[17], uRowH = l[18];
        Lib.fillRect(uRowX, uRowY, uRowW, uRowH, 8f, Theme.surface());
        Lib.strokeRect(uRowX, uRowY, uRowW, uRowH, 8f, 1f, Theme.idleStroke());
        Lib.textBox("Prestige Client v1.1.3", uRowX + 14, uRowY, uRowW - 120.0f - 42, uRowH, 3, Theme.text(), false, true);
        
        updHoverA = Lib.smooth(updHoverA, updHover ? 1f : 0f, Ui.S.dt, 14f);
        float ubx = uRowX + uRowW - 120.0f - 14; // Sağ margin
        float ubw = 120.0f;
        float ubh = 28.0f;
        float uby = uRowY + (uRowH - ubh)/2f;
        
        // Only these two statuses get the accent button. They are also the two statuses on which
        // click() does something other than check.
        boolean isActionable = (st == UpdateManager.Status.UPDATE_AVAILABLE || st == UpdateManager.Status.READY_TO_RESTART);
        
        if (isActionable) {
            float[] ac = Theme.accent();
            Lib.fillRect(ubx - 2, uby - 2, ubw + 4, ubh + 4, 6f, new float[]{ac[0], ac[1], ac[2], 0.25f});
        }
        
        float[] btnBase = isActionable ? Theme.accent() : Theme.focusedFill();
        float[] btnHover = isActionable ? Theme.secondary() : Theme.idleStroke();
        float[] btnBg = Lib.lerp(btnBase, btnHover, updHoverA);
        
        Lib.fillRect(ubx, uby, ubw, ubh, 4f, btnBg);
        Lib.strokeRect(ubx, uby, ubw, ubh, 4f, 1f, isActionable ? Theme.accent() : Theme.idleStroke());
        
        // Actionable buttons use white text over the accent fill. Others fade toward the accent on
        // hover.
        float[] tcol2 = isActionable ? new float[]{1f, 1f, 1f, 1f} : Lib.lerp(Theme.text(), Theme.accent(), updHoverA);
        Lib.textBox(btnText, ubx, uby, ubw, ubh, 4, tcol2, true, true);
    }

    static void card(float x, float y, float w, float h) {
        // Drop shadow: 1 px narrower on each side and 5 px lower, drawn first so the card covers
        // its top.
        Lib.fillRect(x+1, y+5, w-2, h, 13, new float[]{0f,0f,0f,0.20f});
        float[] c = Theme.sidebar();
        Lib.fillRect(x, y, w, h, 12, new float[]{c[0],c[1],c[2],0.78f}); // semi-transparent
        Lib.fillRect(x+8, y+0.5f, w-16, 1, 0, new float[]{1f,1f,1f,0.085f}); // top highlight
        Lib.strokeRect(x, y, w, h, 12, 1, Theme.cardStroke());
    }

    /**
     * Standard HSV to RGB, with h in degrees and s, v in 0..1. Example: h=120, s=1, v=1 gives c=1
     * and x=1*(1-|2%2-1|)=0. The h<180 branch then yields r=0, g=1, b=0. At h=360 the last branch
     * gives pure red again.
     */
    public static float[] hsv(float h, float s, float v, float a) {
        float c = v*s, x = c*(1-Math.abs(h/60%2-1)), m = v-c;
        float r=0,g=0,b=0;
        if      (h < 60)  {r=c;g=x;b=0;}
        else if (h < 120) {r=x;g=c;b=0;}
        else if (h < 180) {r=0;g=c;b=x;}
        else if (h < 240) {r=0;g=x;b=c;}
        else if (h < 300) {r=x;g=0;b=c;}
        else              {r=c;g=0;b=x;}
        // Adding m lifts all channels so the largest one equals v.
        return new float[]{r+m, g+m, b+m, a};
    }

    /**
     * Inverse of hsv, returning {h, s, v} without alpha. Black returns {0,0,0}. A grey has d=0, so
     * h stays 0 and s is 0. Example: pure blue (0,0,1) takes the last branch: 60*(0/1+4) = 240.
     */
    public static float[] rgbToHsv(float r, float g, float b) {
        float mx = Math.max(r, Math.max(g,b)), mn = Math.min(r, Math.min(g,b)), d = mx-mn;
        if (mx==0) return new float[]{0, 0, mx};
        float v = mx, s = d/mx, h=0;
        if (d!=0) {
            if      (mx==r) h = 60*(((g-b)/d)%6);
            else if (mx==g) h = 60*(((b-r)/d)+2);
            else            h = 60*(((r-g)/d)+4);
            // The red branch can give a negative angle, for example when b>g; adding 360 brings it
            // back into 0..360.
            if (h<0) h+=360;
        }
        return new float[]{h, s, v};
    }

    public static String hexString(float[] c) {
        // Channels are rounded with +0.5. Example: {1, 0.5, 0, 1} gives g = (int)(127.5+0.5) =
        // 128, producing "#FF8000".
        int r=(int)(c[0]*255+0.5f), g=(int)(c[1]*255+0.5f), b=(int)(c[2]*255+0.5f), a=(int)(c[3]*255+0.5f);
        // A fully opaque colour drops the alpha pair. Otherwise alpha is appended as the last two
        // digits.
        return a >= 255 ? String.format("#%02X%02X%02X",r,g,b) : String.format("#%02X%02X%02X%02X",r,g,b,a);
    }

    /**
     * Accepts an optional leading '#' followed by exactly 6 or 8 hex digits. Without the alpha
     * pair, alpha is 1. Any other length or a bad digit returns null.
     */
    public static float[] parseHex(String s) {
        if (s.isEmpty()) return null;
        if (s.charAt(0)=='#') s = s.substring(1);
        if (s.length()!=6 && s.length()!=8) return null;
        try {
            int r=Integer.parseInt(s.substring(0,2),16), g=Integer.parseInt(s.substring(2,4),16), b=Integer.parseInt(s.substring(4,6),16);
            int a=(s.length()==8)?Integer.parseInt(s.substring(6,8),16):255;
            return new float[]{r/255f,g/255f,b/255f,a/255f};
        } catch (NumberFormatException e) { return null; }
    }

    static float approach(float cur, float target, float dt) {
        if (dt <= 0) return cur;
        // Frame-rate independent easing at a rate of 22 per second. At dt=1/60 each call closes
        // about 31% of the remaining gap.
        return cur + (target - cur) * (1f - (float)Math.exp(-22f * dt));
    }

    /**
     * Marker animation state per picker, as {S, V, H, A}. Entries are created on first draw.
     */
    static final HashMap<Long,float[]> ANIM = new HashMap<>();

    public static void colorPicker(float ox, float oy, float vH, float vS, float vV, float vA,
                             String hx, boolean editing, boolean anim, float scaleAnim, float oxInput, float oyInput) {
        // A negative input origin means the drawn origin is used as the key.
        if (oxInput < 0) oxInput = ox;
        if (oyInput < 0) oyInput = oy;
        // marker animation state is keyed by the rounded picker position
        long key = (((long)(int)(oxInput + 0.5f)) << 32) | ((int)(oyInput + 0.5f));
        float[] st = ANIM.get(key);
        if (st == null) { st = new float[]{vS, vV, vH, vA}; ANIM.put(key, st); }
        float dt = Ui.S.dt;
        // With Lib.STEADY the markers jump straight to the target values.
        if (Lib.STEADY) { st[0] = vS; st[1] = vV; st[2] = vH; st[3] = vA; }
        else { st[0] = approach(st[0], vS, dt); st[1] = approach(st[1], vV, dt); st[2] = approach(st[2], vH, dt); st[3] = approach(st[3], vA, dt); }

        boolean xf = false;
        if (anim && scaleAnim < 0.9995f) {
            // The entrance scale runs from 0.94 at scaleAnim=0 to 1.0. It overshoots on the way:
            // at 0.5, esc=1.125, giving a scale of about 1.0075. The scaling is centred on the
            // 220x258 panel.
            float t = scaleAnim - 1f, esc = 1f + 3f*t*t*t + 2f*t*t;
            float entW = 220f, entH = 258f, entCx = ox + entW/2f, entCy = oy + entH/2f;
            Lib.pushTransform(entCx, entCy, 0f, 0.94f + 0.06f * esc);
            xf = true;
        }

        float svX = ox+12, svY = oy+12, svW = 170, svH = 170;
        float hueX = svX + svW + 8, hueY = oy+12, hueW = 18, hueH = 170;
        // The alpha bar is 196 wide, equal to the SV square (170) plus the gap (8) plus the hue
        // strip (18). It therefore spans both.
        float aY = hueY + hueH + 10, aW = 196, aH = 16;
        float sX = svX, sY = aY + aH + 10, sSz = 28;
        float hexX = svX + sSz + 8, hexY = sY, hexW = 160, hexH = 28;
        float white[] = {1f,1f,1f,1f};

        Lib.fillRect(ox, oy, 220, 258, 8f, Theme.surface());
        Lib.strokeRect(ox, oy, 220, 258, 8f, 1f, Theme.idleStroke());

        Lib.fillRect(svX, svY, svW, svH, 4f, white);
        final int STEPS = 2;
        // The SV square is filled as 2 px cells, 85x85. Saturation rises to the right and value
        // falls downward; the last cell is clamped to the square's edge.
        for (int i=0; i < svW; i += STEPS) {
            float S = i/svW, cx = svX + i, cw = Math.min(STEPS, svW - i);
            for (int j=0; j < svH; j += STEPS) {
                float V = 1f - j/svH;
                float[] col = hsv(vH, S, V, 1f);
                Lib.fillRect(cx, svY + j, cw, Math.min(STEPS, svH - j), 0f, col);
            }
        }
        Lib.strokeRect(svX, svY, svW, svH, 4f, 1f, Theme.idleStroke());
        // The marker follows the smoothed S and V, not the live values.
        float cx = svX + st[0]*svW, cy = svY + (1f - st[1])*svH;
        
        float[] picker_sec = Theme.secondaryGlow();
        float[] glow_col = new float[]{picker_sec[0], picker_sec[1], picker_sec[2], 0.35f};
        
        // These circles go straight to the draw list. Positions pass through Lib.pt and radii are
        // multiplied by Lib.scale. Colours with a zero alpha byte are skipped.
        if (Lib.dl != null) {
            float[] cpos = Lib.pt(cx, cy);
            int ci = Lib.col(glow_col); if ((ci & 0xFF000000) != 0) Lib.dl.addCircleFilled(cpos[0], cpos[1], 9f * Lib.scale, ci, 0);
            int co = Lib.col(white); if ((co & 0xFF000000) != 0) Lib.dl.addCircle(cpos[0], cpos[1], 6.5f * Lib.scale, co, 0, 2f * Lib.scale);
            int cInn = Lib.col(new float[]{0f,0f,0f,1f}); if ((cInn & 0xFF000000) != 0) Lib.dl.addCircle(cpos[0], cpos[1], 4.5f * Lib.scale, cInn, 0, 1f * Lib.scale);
        }

        // 48 hue segments, each overlapping the next by 1px to avoid seams
        for (int i=0; i < 48; i++) {
            // Each segment is about 3.54 px tall and overlaps the next by 1 px. The last segment
            // is clamped to the strip's end.
            float H = (i/48f)*360f;
            float hy0 = i*(hueH/48f);
            float hh = Math.min(hueH/48f + 1, hueH - hy0);
            Lib.fillRect(hueX, hueY + hy0, hueW, hh, 0f, hsv(H, 1f, 1f, 1f));
        }
        Lib.strokeRect(hueX, hueY, hueW, hueH, 4f, 1f, Theme.idleStroke());
        // Hue 0 puts the marker at the top and 360 at the bottom.
        float hueCY = hueY + (st[2]/360f)*hueH;
        Lib.strokeRect(hueX - 2, hueCY - 3, hueW + 4, 6, 2f, 1f, white);

        Lib.fillRect(svX, aY, aW, aH, 4f, new float[]{0.4f,0.4f,0.4f,1f});
        float[] chk = {0.6f, 0.6f, 0.6f, 1f};
        // The checkerboard uses 8 px cells, and i>>>3 and j>>>3 are the cell indices. Only cells
        // with an even index sum get the lighter grey; the last row and column are clamped to the
        // bar.
        for (int i=0; i < aW; i += 8) for (int j=0; j < aH; j += 8) {
            if (((i >>> 3) + (j >>> 3)) % 2 == 0) Lib.fillRect(svX + i, aY + j, Math.min(8, svX + aW - (svX+i)), Math.min(8, aY + aH - (aY+j)), 0f, chk);
        }
        float[] base = hsv(vH, vS, vV, 1f);
        for (int i=0; i < 48; i++) {
            float ax = i*(aW/48f);
            float seg = Math.min(aW/48f + 1, aW - ax);
            // Segment alpha is (i+0.5)/48, which runs from about 0.01 at the left to about 0.99 at
            // the right.
            Lib.fillRect(svX + ax, aY, seg, aH, 0f, new float[]{base[0],base[1],base[2], (i + 0.5f)/48f});
        }
        Lib.strokeRect(svX, aY, aW, aH, 4f, 1f, Theme.idleStroke());
        float alphaPX = svX + st[3]*aW;
        Lib.strokeRect(alphaPX - 3, aY - 2, 6, aH + 4, 2f, 1f, white);

        // The grey backing makes a translucent swatch visibly differ from an opaque one.
        Lib.fillRect(sX, sY, sSz, sSz, 4f, new float[]{0.4f,0.4f,0.4f,1f});
        Lib.fillRect(sX, sY, sSz, sSz, 4f, hsv(vH, vS, vV, vA));
        Lib.strokeRect(sX, sY, sSz, sSz, 4f, 1f, Theme.idleStroke());

        if (editing) {
            Lib.fillRect(hexX, hexY, hexW, hexH, 4f, Theme.focusedFill());
            Lib.strokeRect(hexX, hexY, hexW, hexH, 4f, 1f, Theme.accent());
        } else {
            Lib.fillRect(hexX, hexY, hexW, hexH, 4f, Theme.hover());
            Lib.strokeRect(hexX, hexY, hexW, hexH, 4f, 1f, Theme.idleStroke());
        }
        float hxTx = hexX + 8; float hxTy = hexY + 4; float tw = Lib.textSize(hx, 4)[0];
        // While editing, text wider than the field is right-aligned inside a clip, so its end,
        // where the caret sits, stays visible. Otherwise the text is cut with an ellipsis.
        if (editing && tw > hexW - 16) {
            Lib.pushClip(hexX + 2, hexY, hexW - 4, hexH);
            Lib.textBox(hx, hxTx + (hexW - 16) - tw, hxTy, hexW - 16, hexH - 8, 4, Theme.text(), false, true);
            Lib.popClip();
        } else {
            Lib.textBoxEllipsis(hx, hxTx, hxTy, hexW - 16, hexH - 8, 4, Theme.text(), false, true);
        }
        if (editing) {
            // The caret sits after the text, clamped to 8 px inside the field. It blinks between
            // 35% and full brightness at 1.1 Hz.
            float cwx = Math.min(hexX + hexW - 8, hxTx + tw);
            float[] tcc = Theme.text();
            float br = 0.35f + 0.65f * (0.5f + 0.5f * (float)Math.sin(Ui.S.time * 1.1f * 6.28318530718f));
            Lib.line(cwx, hexY + 6, cwx, hexY + hexH - 6, 1f, new float[]{tcc[0],tcc[1],tcc[2],tcc[3]*br});
        }
        if (xf) Lib.popTransform();
    }

    /**
     * Labels a stored key code. 9995..9999 label mouse buttons. Letters and digits use their
     * character code, 112..135 become F1..F24 and 96..105 become Num 0..9. Example: 112 gives
     * "F1". Any other code gives "None".
     */
    public static String keyName(int k) {
        switch(k) {
            case 9999: return "LMB"; case 9998: return "RMB"; case 9997: return "MMB";
            case 9996: return "MB4"; case 9995: return "MB5"; case 32: return "Space";
            case 16: return "Shift"; case 160: return "Left Shift"; case 161: return "Right Shift";
            case 17: case 162: return "Ctrl"; case 163: return "Right Ctrl"; case 18: case 164: return "Alt";
            case 165: return "Right Alt"; case 9: return "Tab"; case 13: return "Enter";
            case 37: return "Left"; case 38: return "Up";
            case 39: return "Right"; case 40: return "Down"; case 8: return "Backspace";
            case 45: return "Insert"; case 46: return "Delete"; case 36: return "Home";
            case 35: return "End"; case 33: return "Page Up"; case 34: return "Page Down";
            case 20: return "Caps Lock"; case 188: return ","; case 190: return ".";
            case 189: return "-"; case 192: return "`";
            case 186: return ";"; case 187: return "="; case 191: return "/";
            case 219: return "["; case 220: return "\\"; case 221: return "]"; case 222: return "'";
        }
        if ((k >= 65 && k <= 90) || (k >= 48 && k <= 57)) return String.valueOf((char)k);
        if (k >= 112 && k <= 135) return "F" + (k - 111);
        if (k >= 96 && k <= 105) return "Num " + (k - 96);
        return "None";
    }

    /**
     * Converts codes received by key() into the code set keyName labels; 0 means unmapped.
     * Letters, digits and 32 pass through unchanged. 290..314 shift onto 112.., so 290 becomes
     * 112, shown as "F1". Example: 344 maps to 161, shown as "Right Shift".
     */
    static int toVk(int k) {
        if ((k >= 65 && k <= 90) || (k >= 48 && k <= 57) || k == 32) return k;
        if (k >= 290 && k <= 314) return 112 + (k - 290);
        switch(k) {
            case 340: return 160; case 344: return 161; case 341: return 162; case 345: return 163;
            case 342: return 164; case 346: return 165; case 258: return 9; case 257: return 13;
            case 263: return 37; case 265: return 38; case 262: return 39;
            case 264: return 40; case 259: return 8; case 261: return 46; case 268: return 36;
            case 269: return 35; case 266: return 33; case 267: return 34; case 280: return 20;
            case 44: return 188; case 46: return 190; case 47: return 191; case 59: return 186;
            case 39: return 222; case 91: return 219; case 92: return 220; case 93: return 221;
            case 45: return 189; case 61: return 187; case 96: return 192;
            case 260: return 45;
        }
        return 0;
    }

    /**
     * Bounds are inclusive on all four edges.
     */
    static boolean inRect(float x, float y, float w, float h) { return Input.mx >= x && Input.mx <= x+w && Input.my >= y && Input.my <= y+h; }

    /**
     * The origin is recomputed from layout() on every call, so dragging follows the same geometry
     * colorPicker draws. Example: the mouse 85 px into the square sets sat to 0.5.
     */
    static void applySV() { float[] l = layout(); float svX = l[7] + 12; float svY = l[8] + 12; sat = clamp01((Input.mx - svX) / 170f); val = clamp01(1f - (Input.my - svY) / 170f); }
    /**
     * The offset from the strip's top is scaled to degrees and clamped to 0..360.
     */
    static void applyHue() { float[] l = layout(); float hueY = l[8] + 12; hue = clampN(((Input.my - hueY) / 170f) * 360f, 360f); }
    static void applyAlpha() { float[] l = layout(); float svX = l[7] + 12; alpha = clamp01((Input.mx - svX) / 196f); }
    static float clamp01(float x) { return x < 0 ? 0 : (x > 1 ? 1 : x); }
    static float clampN(float x, float n) { return x < 0 ? 0 : (x > n ? n : x); }

    /**
     * Handles only the primary button. Every primary click is consumed and returns true, even one
     * that hits nothing.
     */
    public static boolean click(int b) {
        if (b != 0) return false;
        float[] l = layout();
        float ox = l[7], oy = l[8];
        // Any click ends hex editing without applying the buffer. Only Enter in key() commits it.
        hexEditing = false;
        // These offsets copy colorPicker's constants and must change with them.
        float svX = ox+12, svY = oy+12, svW = 170, svH = 170;
        float hueX = svX + svW + 8, hueY = oy+12, hueW = 18, hueH = 170;
        float aY = hueY + hueH + 10, aW = 196, aH = 16;
        float sY = aY + aH + 10, sSz = 28;
        float hexX = svX + sSz + 8, hexY = sY, hexW = 160, hexH = 28;
        if (inRect(svX, svY, svW, svH))       { dragSV = true;    applySV();    return true; }
        if (inRect(hueX, hueY, hueW, hueH))   { dragHue = true;   applyHue();   return true; }
        if (inRect(svX, aY, aW, aH))          { dragAlpha = true; applyAlpha(); return true; }
        // Editing starts from the current colour's hex, not from any earlier unfinished buffer.
        if (inRect(hexX, hexY, hexW, hexH))   { hexEditing = true; hexBuf = new StringBuilder(hexString(hsv(hue,sat,val,alpha))); return true; }
        if (keyHover) { listening = true; return true; }
        if (updHover) {
            UpdateManager.Status st = UpdateManager.getStatus();
            if (st == UpdateManager.Status.UPDATE_AVAILABLE) {
                UpdateManager.startDownload();
            } else if (st == UpdateManager.Status.READY_TO_RESTART) {
                UpdateManager.restartMinecraft();
            } else if (st != UpdateManager.Status.DOWNLOADING) {
                UpdateManager.checkForUpdates(true);
            }
            return true;
        }
        return true;
    }

    public static boolean scroll(double dy) { return false; }

    /**
     * While hex editing, 259 deletes the last character, 257 or 335 commits and 256 cancels. Other
     * keys return false. Returning true means the key was used here.
     */
    public static boolean key(int k) {
        if (hexEditing) {
            if (k == 259) { if (hexBuf.length() > 0) hexBuf.setLength(hexBuf.length() - 1); return true; }
            if (k == 257 || k == 335) {
                float[] c = parseHex(hexBuf.toString());
                // An unparseable buffer leaves the colour unchanged, but editing still ends.
                if (c != null) { float[] hsv = rgbToHsv(c[0],c[1],c[2]); hue=hsv[0]; sat=hsv[1]; val=hsv[2]; alpha=c[3]; }
                hexEditing = false; return true;
            }
            if (k == 256) { hexEditing = false; return true; }
            return false;
        }
        if (listening) {
            // 256 and 261 end listening without rebinding, and so does a code toVk cannot map.
            // Both the page's copy and Input.menuKey are set.
            if (k != 256 && k != 261) { int vk = toVk(k); if (vk != 0) menuKey = Input.menuKey = vk; }
            listening = false; return true;
        }
        return false;
    }

    /**
     * While editing, it swallows every character. It appends only hex digits and '#', and caps the
     * buffer at 9 characters, the length of '#' plus eight digits.
     */
    public static boolean typed(int cp) {
        if (!hexEditing) return false;
        if ((cp >= 48&&cp <= 57) || (cp >= 97&&cp <= 102) || (cp >= 65&&cp <= 70) || cp == 35) {
            if (hexBuf.length() < 9) hexBuf.append((char)cp);
        }
        return true;
    }

    public static void update(float dt) {
        if (Ui.S.page != 6) return;
        // Releasing the mouse ends every drag, so the next press must start a new one.
        if (!Input.down) { dragSV = false; dragHue = false; dragAlpha = false; }
        if (dragSV) applySV();  if (dragHue) applyHue();  if (dragAlpha) applyAlpha();
        float[] l = layout();
        // The key button rectangle comes straight from layout slots 19..22.
        keyHover = inRect(l[19], l[20], l[21], l[22]);
        // Mirrors draw's updater button position without the entrance offset se1, so it lines up
        // once the entrance has settled.
        float upd_y = l[10] + l[12] + 16.0f;
        float uRowX = l[15], uRowY = upd_y + 70, uRowW = l[17], uRowH = l[18];
        float ubw = 120.0f, ubh = 28.0f;
        float ubx = uRowX + uRowW - ubw - 14, uby = uRowY + (uRowH - ubh)/2f;
        updHover = inRect(ubx, uby, ubw, ubh);
    }
}
