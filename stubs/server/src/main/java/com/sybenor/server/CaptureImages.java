/*
 * Part of the stand-in for the app's backend (written for this app, not the product's real server).
 * The image work behind the capture part's paths, done for real on the photo that was sent (JDK ImageIO):
 * deskewing a page (projection-profile search for the text angle, then rotation), removing coloured
 * handwriting (pen ink: saturated, not too light), splitting a page into question blocks (dark rows grouped
 * into lines, lines into blocks at the wider gaps) and measuring the handwriting inside an area.
 */
package com.sybenor.server;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

final class CaptureImages {
    private CaptureImages() {
    }

    static BufferedImage decode(byte[] data) {
        try {
            BufferedImage img = data == null ? null : ImageIO.read(new ByteArrayInputStream(data));
            if (img == null) throw new Call.Fail(Call.REFUSED, "图片无法识别");
            return img;
        } catch (IOException e) {
            throw new Call.Fail(Call.REFUSED, "图片无法识别");
        }
    }

    static byte[] jpeg(BufferedImage img) {
        BufferedImage rgb = new BufferedImage(img.getWidth(), img.getHeight(), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = rgb.createGraphics();
        g.drawImage(img, 0, 0, Color.WHITE, null);
        g.dispose();
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(rgb, "jpg", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static int luminance(int rgb) {
        return (((rgb >> 16) & 0xff) * 299 + ((rgb >> 8) & 0xff) * 587 + (rgb & 0xff) * 114) / 1000;
    }

    /** Pen ink: clearly coloured (blue, red...) and not washed out; printed text is grey. */
    static boolean isColouredInk(int rgb) {
        float[] hsb = Color.RGBtoHSB((rgb >> 16) & 0xff, (rgb >> 8) & 0xff, rgb & 0xff, null);
        return hsb[1] > 0.35f && hsb[2] < 0.9f && hsb[2] > 0.15f;
    }

    static boolean isDark(int rgb) {
        return luminance(rgb) < 150 || isColouredInk(rgb);
    }

    /** The skew of the text in degrees (-15..15): the angle whose row profile of dark pixels is sharpest. */
    static double skewAngle(BufferedImage img) {
        double scale = Math.min(1.0, 400.0 / Math.max(img.getWidth(), img.getHeight()));
        int w = Math.max(1, (int) (img.getWidth() * scale)), h = Math.max(1, (int) (img.getHeight() * scale));
        List<int[]> dark = new ArrayList<>();
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int rgb = img.getRGB(Math.min(img.getWidth() - 1, (int) (x / scale)), Math.min(img.getHeight() - 1, (int) (y / scale)));
                if (isDark(rgb)) dark.add(new int[]{x, y});
            }
        }
        if (dark.size() < 20) return 0;
        double best = 0, bestScore = -1;
        int span = w + h;
        for (double a = -15; a <= 15.001; a += 0.5) {
            double r = Math.toRadians(a), sin = Math.sin(r), cos = Math.cos(r);
            long[] rows = new long[2 * span + 1];
            for (int[] p : dark) {
                int row = (int) Math.round(p[1] * cos - p[0] * sin) + span;
                if (row >= 0 && row < rows.length) rows[row]++;
            }
            double score = 0;
            for (long c : rows) score += (double) c * c;
            if (score > bestScore + 1e-9 || (Math.abs(score - bestScore) < 1e-9 && Math.abs(a) < Math.abs(best))) {
                bestScore = score;
                best = a;
            }
        }
        return best;
    }

    /** The image turned by -angle about its centre, on white, at the same size. */
    static BufferedImage rotate(BufferedImage img, double angle) {
        if (angle == 0) return img;
        BufferedImage out = new BufferedImage(img.getWidth(), img.getHeight(), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = out.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, out.getWidth(), out.getHeight());
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g.drawImage(img, AffineTransform.getRotateInstance(Math.toRadians(-angle), img.getWidth() / 2.0, img.getHeight() / 2.0), null);
        g.dispose();
        return out;
    }

    /** A copy with the coloured pen ink turned white. */
    static BufferedImage removeHandwriting(BufferedImage img) {
        BufferedImage out = new BufferedImage(img.getWidth(), img.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < img.getHeight(); y++) {
            for (int x = 0; x < img.getWidth(); x++) {
                int rgb = img.getRGB(x, y);
                out.setRGB(x, y, isColouredInk(rgb) ? 0xffffff : rgb & 0xffffff);
            }
        }
        return out;
    }

    /** The question blocks of a page as {x, y, w, h}: text lines grouped at the gaps clearly wider than a line gap. */
    static List<int[]> questionBlocks(BufferedImage full) {
        double scale = Math.min(1.0, 1600.0 / Math.max(full.getWidth(), full.getHeight()));
        BufferedImage img = full;
        if (scale < 1.0) {
            img = new BufferedImage(Math.max(1, (int) (full.getWidth() * scale)), Math.max(1, (int) (full.getHeight() * scale)), BufferedImage.TYPE_INT_RGB);
            Graphics2D g = img.createGraphics();
            g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
            g.drawImage(full, 0, 0, img.getWidth(), img.getHeight(), null);
            g.dispose();
        }
        int w = img.getWidth(), h = img.getHeight();
        boolean[][] dark = new boolean[h][w];
        int[] rowCount = new int[h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                if (isDark(img.getRGB(x, y))) {
                    dark[y][x] = true;
                    rowCount[y]++;
                }
            }
        }
        int minInk = Math.max(2, w / 200);
        List<int[]> lines = new ArrayList<>();
        int start = -1, lastInk = -1;
        for (int y = 0; y <= h; y++) {
            boolean ink = y < h && rowCount[y] >= minInk;
            if (ink) {
                if (start < 0) start = y;
                lastInk = y;
            } else if (start >= 0 && (y == h || y - lastInk > 2)) {
                if (lastInk - start + 1 >= Math.max(2, h / 400)) lines.add(new int[]{start, lastInk});
                start = -1;
            }
        }
        List<int[]> blocks = new ArrayList<>();
        if (lines.isEmpty()) return blocks;
        int[] gaps = new int[lines.size() - 1];
        for (int i = 1; i < lines.size(); i++) gaps[i - 1] = lines.get(i)[0] - lines.get(i - 1)[1];
        int[] sorted = gaps.clone();
        Arrays.sort(sorted);
        int median = sorted.length == 0 ? 0 : sorted[sorted.length / 2];
        int split = Math.max((int) (median * 1.8), Math.max(4, h / 60));
        int top = lines.get(0)[0], bottom = lines.get(0)[1];
        for (int i = 1; i <= lines.size(); i++) {
            if (i == lines.size() || gaps[i - 1] > split) {
                int[] box = bounds(dark, top, bottom, w, h);
                if (box != null) blocks.add(box);
                if (i < lines.size()) {
                    top = lines.get(i)[0];
                    bottom = lines.get(i)[1];
                }
            } else {
                bottom = lines.get(i)[1];
            }
        }
        if (scale < 1.0) {
            for (int[] b : blocks) {
                for (int i = 0; i < 4; i++) b[i] = (int) Math.round(b[i] / scale);
                b[2] = Math.min(b[2], full.getWidth() - b[0]);
                b[3] = Math.min(b[3], full.getHeight() - b[1]);
            }
        }
        return blocks;
    }

    private static int[] bounds(boolean[][] dark, int top, int bottom, int w, int h) {
        int left = w, right = -1;
        for (int y = top; y <= bottom; y++) {
            for (int x = 0; x < w; x++) {
                if (dark[y][x]) {
                    left = Math.min(left, x);
                    right = Math.max(right, x);
                }
            }
        }
        if (right < left) return null;
        int pad = Math.max(2, Math.min(w, h) / 100);
        int x0 = Math.max(0, left - pad), y0 = Math.max(0, top - pad);
        int x1 = Math.min(w - 1, right + pad), y1 = Math.min(h - 1, bottom + pad);
        return new int[]{x0, y0, x1 - x0 + 1, y1 - y0 + 1};
    }

    /**
     * The share of the area {x, y, w, h} covered by handwriting: pixels dark in the written page and light in
     * the page with the handwriting removed; when there is no such page, the coloured ink of the written one.
     */
    static double inkRatio(BufferedImage written, BufferedImage cleaned, int[] area) {
        int x0 = Math.max(0, area[0]), y0 = Math.max(0, area[1]);
        int x1 = Math.min(written.getWidth(), area[0] + area[2]), y1 = Math.min(written.getHeight(), area[1] + area[3]);
        if (x1 <= x0 || y1 <= y0) return -1;
        long ink = 0;
        for (int y = y0; y < y1; y++) {
            for (int x = x0; x < x1; x++) {
                int rgb = written.getRGB(x, y);
                boolean hand;
                if (cleaned != null && x < cleaned.getWidth() && y < cleaned.getHeight()) {
                    hand = luminance(cleaned.getRGB(x, y)) - luminance(rgb) > 60;
                } else {
                    hand = isColouredInk(rgb);
                }
                if (hand) ink++;
            }
        }
        return (double) ink / ((long) (x1 - x0) * (y1 - y0));
    }
}
