/*
 * Draws a card with a 9 by 9 colour grid that splits -250000..250000 on X and Z into equal bands,
 * and outlines the cell under the player. Below the grid it shows a colour legend, the player's X
 * and Z, the active cell's legend name and that cell's block range. REGION_COLORS is indexed by
 * row (from Z) and then column (from X). The same colour constants feed the grid, the legend and
 * the name lookup, so a colour change must keep all three in step. A negative x makes getX anchor
 * the card to the right edge of the virtual screen.
 */
package com.velvifen.client.modules.hud;

import com.velvifen.client.PrestigeClient;
import com.velvifen.client.module.HudModule;
import com.velvifen.client.module.ModuleCategory;

import net.minecraft.class_310;
import net.minecraft.class_332;

/**
 * Displays a scaled 9x9 grid of Donut SMP's regional coordinate map,
 * with the player's active grid region outlined.
 */
public class DonutRegionsHud extends HudModule {

    private static final int C_EUC = -14498466;
    private static final int C_NAW = -12877066;
    private static final int C_EUW = -6511697;
    private static final int C_ASI = -1395960;
    private static final int C_NAE = -16337196;
    private static final int C_OCE = -429290;

    /**
     * Row r and column c give the colour of the cell drawn under row label r + 1 and column letter
     * c. Entries must be C_ constants, because the region name is found by comparing against them.
     */
    private static final int[][] REGION_COLORS = {
        {C_OCE, C_NAW, C_NAW, C_NAW, C_NAW, C_NAW, C_NAW, C_NAW, C_NAW},
        {C_OCE, C_NAW, C_NAW, C_NAW, C_NAW, C_NAW, C_NAW, C_NAW, C_NAW},
        {C_OCE, C_OCE, C_NAW, C_NAW, C_NAE, C_NAE, C_NAE, C_NAE, C_NAW},
        {C_OCE, C_OCE, C_OCE, C_NAE, C_NAE, C_NAE, C_NAE, C_NAE, C_NAW},
        {C_OCE, C_OCE, C_OCE, C_ASI, C_NAE, C_NAE, C_NAE, C_NAE, C_NAW},
        {C_OCE, C_EUC, C_EUC, C_ASI, C_EUC, C_EUC, C_EUC, C_NAW, C_NAW},
        {C_OCE, C_EUC, C_EUC, C_EUC, C_EUC, C_EUC, C_EUC, C_ASI, C_NAW},
        {C_OCE, C_EUC, C_EUC, C_EUC, C_EUC, C_EUC, C_EUC, C_ASI, C_NAW},
        {C_OCE, C_EUC, C_EUC, C_EUC, C_EUC, C_EUC, C_EUC, C_ASI, C_NAW}
    };

    public DonutRegionsHud() {
        super("DonutRegions", "9x9 Donut SMP Regional Radar and Coordinates Map", 
              ModuleCategory.DONUT, -1, 10, 160, 175);
        this.setEnabled(false);
    }

    @Override
    public int getX() {
        // A negative x is a right-edge anchor: with a virtual width of 480 and this 160 px card,
        // the card starts at 480 - 160 - 10 = 310. renderHud calls getX rather than reading x, so
        // drawing follows the anchor.
        if (this.x < 0) {
            return PrestigeClient.getVirtualWidth() - this.width - 10;
        }
        return this.x;
    }

    @Override
    public void renderHud(class_332 context, class_310 client) {
        int curX = getX();
        int curY = y;
        boolean hovered = isHovered(client);

        // Draw background container
        drawCardBox(context, curX, curY, width, height, hovered);

        // Header
        context.method_51433(client.field_1772, "DONUT REGIONS", curX + 8, curY + 6, 0xFFFFFFFF, false);
        context.method_51433(client.field_1772, "22", curX + width - 20, curY + 6, 0xFF7A81A8, false);

        // Grid rendering parameters
        int gridX = curX + 16;
        int gridY = curY + 18;
        int cellSize = 13;

        // Without a player, the fixed fallback position is shown and also picks the active cell.
        // The (int) cast truncates toward zero, so -0.7 becomes 0.
        int playerX = client.field_1724 != null ? (int) client.field_1724.method_23317() : 114714;
        int playerZ = client.field_1724 != null ? (int) client.field_1724.method_23321() : 91679;

        // 500,000 blocks bounds, centered at 0,0
        int activeCol = Math.min(8, Math.max(0, (int) (((playerX + 250000.0) / 500000.0) * 9.0)));
        // Both axes map -250000..250000 onto indices 0..8. X = 0 gives 250000 / 500000 * 9 = 4.5,
        // truncated to 4 (column E). Positions past the bounds are clamped: X = 300000 gives 9.9,
        // which becomes 8.
        int activeRow = Math.min(8, Math.max(0, (int) (((playerZ + 250000.0) / 500000.0) * 9.0)));

        // Draw row numbers
        for (int r = 0; r < 9; r++) {
            String num = String.valueOf(r + 1);
            context.method_51433(client.field_1772, num, curX + 7, gridY + (r * cellSize) + 3, 0xFF7A81A8, false);
        }

        // Draw the 9x9 grid cells
        for (int r = 0; r < 9; r++) {
            for (int c = 0; c < 9; c++) {
                int cx = gridX + (c * cellSize);
                int cy = gridY + (r * cellSize);
                
                // The fill keeps the cell's RGB and forces alpha to 0x66. Each fill stops one
                // pixel short of the next cell, leaving a 1 px gap within the 13 px pitch.
                int cellColor = REGION_COLORS[r][c];
                
                // Fill translucent color layer
                context.method_25294(cx, cy, cx + cellSize - 1, cy + cellSize - 1, (cellColor & 0x00FFFFFF) | 0x66000000);

                // If this is the player's active grid zone, add a white pixel border
                if (r == activeRow && c == activeCol) {
                    // Four 1 px strips trace the top, bottom, left and right edges of the active
                    // cell's 12 px fill, drawn over that fill.
                    context.method_25294(cx, cy, cx + cellSize - 1, cy + 1, 0xFFFFFFFF);
                    context.method_25294(cx, cy + cellSize - 2, cx + cellSize - 1, cy + cellSize - 1, 0xFFFFFFFF);
                    context.method_25294(cx, cy, cx + 1, cy + cellSize - 1, 0xFFFFFFFF);
                    context.method_25294(cx + cellSize - 2, cy, cx + cellSize - 1, cy + cellSize - 1, 0xFFFFFFFF);
                }
            }
        }

        // Draw column letters
        int colLettersY = gridY + (9 * cellSize) + 2;
        String[] cols = {"A", "B", "C", "D", "E", "F", "G", "H", "I"};
        for (int c = 0; c < 9; c++) {
            context.method_51433(client.field_1772, cols[c], gridX + (c * cellSize) + 3, colLettersY, 0xFF7A81A8, false);
        }

        // Draw Region Legend
        int legY = colLettersY + 11;
        // The legend has two columns 74 px apart and three rows 9 px apart. It ends at colLettersY
        // + 29, and the coordinate and range lines are placed below that.
        drawLegendDot(context, client, "EU Central", C_EUC, curX + 8, legY);
        drawLegendDot(context, client, "NA West", C_NAW, curX + 82, legY);
        legY += 9;
        drawLegendDot(context, client, "EU West", C_EUW, curX + 8, legY);
        drawLegendDot(context, client, "Asia", C_ASI, curX + 82, legY);
        legY += 9;
        drawLegendDot(context, client, "NA East", C_NAE, curX + 8, legY);
        drawLegendDot(context, client, "Oceania", C_OCE, curX + 82, legY);

        // Draw Coordinates info
        String coords = "X: " + playerX + " Z: " + playerZ;
        context.method_51433(client.field_1772, coords, curX + 8, legY + 12, 0xFF9E92D8, false);
        
        // Region label on the right: the legend name of the active cell's colour
        int regionColor = REGION_COLORS[activeRow][activeCol];
        // Any colour other than the first five constants falls through to Oceania.
        String regionName = regionColor == C_EUC ? "EU Central" : regionColor == C_NAW ? "NA West" : regionColor == C_EUW ? "EU West"
                : regionColor == C_ASI ? "Asia" : regionColor == C_NAE ? "NA East" : "Oceania";
        context.method_51433(client.field_1772, regionName, curX + width - client.field_1772.method_1727(regionName) - 8, legY + 12, regionColor, false);
        
        // Draw coordinates range hint: the active cell's X range, then its Z range, in thousands of blocks
        String range = bandStartK(activeCol) + "k.." + bandStartK(activeCol + 1) + "k  " + bandStartK(activeRow) + "k.." + bandStartK(activeRow + 1) + "k";
        // For the centre cell (column 4, row 4) this reads -28k..28k  -28k..28k, because
        // bandStartK(4) = -28 and bandStartK(5) = 28.
        context.method_51433(client.field_1772, range, curX + 8, legY + 21, 0xFF6B7280, false);
    }

    /** Where band i of the nine across -250000..250000 starts, in thousands of blocks. */
    private static long bandStartK(int i) {
        // i * 500 is integer math before the division by 9.0. Band 4 gives round(2000 / 9.0) =
        // 222, minus 250 = -28. Bands 0 and 9 give the outer edges, -250 and 250.
        return Math.round(i * 500 / 9.0) - 250;
    }

    private void drawLegendDot(class_332 context, class_310 client, String name, int color, int lx, int ly) {
        // The 4 by 4 swatch sits 2 px below the text top, and its label starts 7 px right of the
        // swatch's left edge.
        context.method_25294(lx, ly + 2, lx + 4, ly + 6, color);
        context.method_51433(client.field_1772, name, lx + 7, ly, 0xFF9E92D8, false);
    }
}
