package dev.selnora.core.coarse;

import java.math.BigDecimal;
import java.util.Arrays;

/**
 * Delaunay triangulation of flat {@code [x0,y0, x1,y1, ...]} sites, in half-edge form: half-edge
 * e runs from {@code triangles[e]} to {@code triangles[next(e)]}, triangle e/3, and
 * {@code halfedges[e]} is the opposite half-edge, -1 on the convex hull. Triangles are
 * counter-clockwise in (x, y). Repeated sites are skipped (they appear in no triangle); fewer than
 * three distinct sites, or all on one line, give empty arrays.
 *
 * <p>Built by Bowyer-Watson insertion over a closed mesh: every hull edge carries a ghost triangle
 * to a vertex at infinity, so sites outside the current hull are inserted like any other. Sites
 * are inserted in Hilbert order and located by walking; the orientation and in-circle tests fall
 * back to exact arithmetic when the float result is too close to call.
 */
public final class Delaunay {
    /**
     * Stands for the vertex at infinity that all ghost triangles share. slotOfStart is indexed by
     * vertex + 1, so this value maps to slot 0.
     */
    private static final int GHOST = -1;

    public final int[] triangles;
    public final int[] halfedges;
    private final double[] coords;

    // working mesh: vertices and opposite half-edges per triangle slot, ghosts included
    private int[] tv, th;
    private int count;
    private int[] inCavity, rejected;
    private int stamp;
    private int[] cavity = new int[16];
    /**
     * During one insertion, maps a boundary start vertex (+1) to the fan triangle built on it.
     * Each boundary vertex starts exactly one boundary edge.
     */
    private int[] slotOfStart;

    public Delaunay(double[] coords) {
        this.coords = coords;
        int n = coords.length / 2;
        int[] order = insertionOrder(n);
        int m = order.length;

        // A first triangle from the first two sites and the next one off their line.
        int i0 = -1, i1 = -1, i2 = -1, k2 = -1;
        if (m >= 3) {
            i0 = order[0];
            i1 = order[1];
            for (int k = 2; k < m; k++) {
                if (orient(i0, i1, order[k]) != 0) { i2 = order[k]; k2 = k; break; }
            }
        }
        if (i2 < 0) {
            triangles = new int[0];
            halfedges = new int[0];
            return;
        }
        // The swap makes the first triangle counter-clockwise, which the ghost orientation tests
        // depend on.
        if (orient(i0, i1, i2) < 0) { int t = i1; i1 = i2; i2 = t; }

        // The closed mesh of m sites plus the infinite vertex has at most 2(m+1) - 4 triangles:
        // four at the start and two per insertion. For m = 10 that is 18, within 22 slots.
        int cap = 2 * m + 2;
        tv = new int[cap * 3];
        th = new int[cap * 3];
        inCavity = new int[cap];
        rejected = new int[cap];
        slotOfStart = new int[n + 1];
        // the solid triangle and a ghost across each of its edges
        setTri(0, i0, i1, i2);
        // Each ghost takes a solid edge reversed, so its finite edge runs clockwise around the
        // hull.
        setTri(1, i1, i0, GHOST);
        setTri(2, i2, i1, GHOST);
        setTri(3, i0, i2, GHOST);
        // Twins run in opposite directions. Solid edges pair with the ghosts' finite edges, and
        // the ghosts' edges to infinity pair with each other.
        link(0, 3); link(1, 6); link(2, 9);
        link(4, 11); link(5, 7); link(8, 10);
        count = 4;

        // Each walk starts from the previous new triangle, which keeps walks short because Hilbert
        // order puts consecutive sites close together.
        int last = 0;
        for (int k = 2; k < m; k++) {
            // The first two sites and the site at k2 are already in the mesh.
            if (k == k2) continue;
            int t = insert(order[k], last);
            if (t >= 0) last = t;
        }

        // Keep the solid triangles; edges facing a ghost are hull edges.
        int[] newId = new int[count];
        int solid = 0;
        // Ghosts get -1, so solid half-edges facing them become -1.
        for (int t = 0; t < count; t++) newId[t] = isGhost(t) ? -1 : solid++;
        triangles = new int[solid * 3];
        halfedges = new int[solid * 3];
        for (int t = 0; t < count; t++) {
            int nt = newId[t];
            if (nt < 0) continue;
            for (int j = 0; j < 3; j++) {
                int o = th[t * 3 + j];
                int ot = newId[o / 3];
                triangles[nt * 3 + j] = tv[t * 3 + j];
                halfedges[nt * 3 + j] = ot < 0 ? -1 : ot * 3 + o % 3;
            }
        }
        tv = th = inCavity = rejected = cavity = slotOfStart = null;
    }

    /** Voronoi vertices: flat {@code [cx, cy]} per triangle. */
    public double[] circumcenters() {
        double[] c = coords;
        int nt = triangles.length / 3;
        double[] out = new double[nt * 2];
        for (int t = 0; t < nt; t++) {
            int a = triangles[t * 3] * 2, b = triangles[t * 3 + 1] * 2, d = triangles[t * 3 + 2] * 2;
            double ax = c[a], ay = c[a + 1];
            double bx = c[b] - ax, by = c[b + 1] - ay;
            double ex = c[d] - ax, ey = c[d + 1] - ay;
            double bl = bx * bx + by * by, el = ex * ex + ey * ey;
            // Worked example: a = (0,0), b = (2,0) and d = (0,2) give s = 0.5 / 4 = 0.125 and the
            // center (1, 1).
            double s = 0.5 / (bx * ey - by * ex);
            out[t * 2] = ax + (ey * bl - by * el) * s;
            out[t * 2 + 1] = ay + (bx * el - ex * bl) * s;
        }
        return out;
    }

    /**
     * Cycles within one triangle, for example 3 -> 4 -> 5 -> 3.
     */
    private static int next(int e) { return e % 3 == 2 ? e - 2 : e + 1; }

    private void setTri(int t, int a, int b, int c) {
        tv[t * 3] = a; tv[t * 3 + 1] = b; tv[t * 3 + 2] = c;
    }

    private void link(int e, int o) { th[e] = o; th[o] = e; }

    private boolean isGhost(int t) {
        return tv[t * 3] == GHOST || tv[t * 3 + 1] == GHOST || tv[t * 3 + 2] == GHOST;
    }

    /** Distinct finite sites in Hilbert-curve order; of repeated sites the first index is kept. */
    private int[] insertionOrder(int n) {
        double[] c = coords;
        Integer[] byXY = new Integer[n];
        int live = 0;
        for (int i = 0; i < n; i++)
            if (Double.isFinite(c[i * 2]) && Double.isFinite(c[i * 2 + 1])) byXY[live++] = i;
        // Sorting by x, then y, then index puts equal sites side by side with the lowest index
        // first, and that is the one kept.
        Arrays.sort(byXY, 0, live, (p, q) -> {
            double px = c[p * 2], qx = c[q * 2], py = c[p * 2 + 1], qy = c[q * 2 + 1];
            if (px != qx) return px < qx ? -1 : 1;
            if (py != qy) return py < qy ? -1 : 1;
            return Integer.compare(p, q);
        });
        int[] uniq = new int[live];
        int m = 0;
        double minX = Double.POSITIVE_INFINITY, minY = Double.POSITIVE_INFINITY;
        double maxX = Double.NEGATIVE_INFINITY, maxY = Double.NEGATIVE_INFINITY;
        for (int k = 0; k < live; k++) {
            int i = byXY[k];
            if (m > 0) {
                int j = uniq[m - 1];
                if (c[i * 2] == c[j * 2] && c[i * 2 + 1] == c[j * 2 + 1]) continue;
            }
            uniq[m++] = i;
            minX = Math.min(minX, c[i * 2]); maxX = Math.max(maxX, c[i * 2]);
            minY = Math.min(minY, c[i * 2 + 1]); maxY = Math.max(maxY, c[i * 2 + 1]);
        }
        // Scales the bounding box to 0..65535 per axis. A zero span maps every site to 0. For x in
        // 0..10, x = 5 gives 32767.
        double sx = maxX > minX ? 65535.0 / (maxX - minX) : 0.0;
        double sy = maxY > minY ? 65535.0 / (maxY - minY) : 0.0;
        long[] keys = new long[m];
        for (int k = 0; k < m; k++) {
            int i = uniq[k];
            int hx = (int) ((c[i * 2] - minX) * sx), hy = (int) ((c[i * 2 + 1] - minY) * sy);
            // Hilbert indices are below 2^32, so shifting them by 31 keeps them under 2^63. The
            // low 31 bits hold the site index, which also breaks ties.
            keys[k] = (hilbert(hx, hy) << 31) | i;
        }
        Arrays.sort(keys);
        int[] order = new int[m];
        for (int k = 0; k < m; k++) order[k] = (int) (keys[k] & 0x7fffffffL);
        return order;
    }

    /** Index along a Hilbert curve over a 65536 x 65536 grid. */
    private static long hilbert(int x, int y) {
        long d = 0;
        // Inputs must lie in 0..65535, since bits are read from bit 15 down.
        for (int s = 1 << 15; s > 0; s >>= 1) {
            int rx = (x & s) != 0 ? 1 : 0, ry = (y & s) != 0 ? 1 : 0;
            d += (long) s * s * ((3 * rx) ^ ry);
            if (ry == 0) {
                if (rx == 1) { x = s - 1 - x; y = s - 1 - y; }
                int t = x; x = y; y = t;
            }
        }
        return d;
    }

    /**
     * Inserts site p: finds a triangle whose circumcircle holds p, grows the cavity of all such
     * triangles, and fans its boundary to p. Returns a new solid triangle, or -1 if p was not
     * inserted.
     */
    private int insert(int p, int from) {
        int start = locate(p, from);
        if (start < 0) return -1;

        // A fresh stamp marks this insertion's triangles without clearing inCavity or rejected.
        stamp++;
        int size = 0;
        inCavity[start] = stamp;
        cavity[size++] = start;
        for (int q = 0; q < size; q++) {
            int t = cavity[q];
            for (int j = 0; j < 3; j++) {
                int o = th[t * 3 + j] / 3;
                // Each neighbour is tested at most once per insertion. A rejected triangle reached
                // from another side is not tested again.
                if (inCavity[o] == stamp || rejected[o] == stamp) continue;
                if (conflicts(o, p)) {
                    inCavity[o] = stamp;
                    if (size == cavity.length) cavity = Arrays.copyOf(cavity, size * 2);
                    cavity[size++] = o;
                } else {
                    rejected[o] = stamp;
                }
            }
        }

        // Boundary edges u->v (with their outer twins); the cavity slots are reused and two
        // triangles appended.
        int nb = size + 2;
        // A connected cavity of k triangles with no vertex inside it has k + 2 boundary edges. One
        // triangle gives three edges, so three fan triangles: one reused slot and two appended.
        int[] bu = new int[nb], bv = new int[nb], bo = new int[nb];
        int b = 0;
        for (int q = 0; q < size; q++) {
            int t = cavity[q];
            for (int j = 0; j < 3; j++) {
                int e = t * 3 + j;
                // An edge is on the boundary when its twin's triangle lies outside the cavity.
                if (inCavity[th[e] / 3] == stamp) continue;
                bu[b] = tv[e];
                bv[b] = tv[next(e)];
                bo[b] = th[e];
                b++;
            }
        }
        int result = -1;
        for (int j = 0; j < nb; j++) {
            int s = j < size ? cavity[j] : count++;
            // In the new triangle u, v, p, edge 0 faces outward and keeps the old twin, edge 1
            // runs v -> p, and edge 2 runs p -> u.
            setTri(s, bu[j], bv[j], p);
            link(s * 3, bo[j]);
            slotOfStart[bu[j] + 1] = s;
            // Any solid fan triangle can serve as the start of the next walk.
            if (bu[j] != GHOST && bv[j] != GHOST) result = s;
        }
        for (int j = 0; j < nb; j++) {
            int s = slotOfStart[bu[j] + 1];
            // Edge v -> p of one fan triangle is the twin of edge p -> v of the fan triangle that
            // starts at v.
            link(s * 3 + 1, slotOfStart[bv[j] + 1] * 3 + 2);
        }
        return result;
    }

    /** A triangle in conflict with p, walking from solid triangle t; -1 if there is none. */
    private int locate(int p, int t) {
        int rot = 0;
        for (int steps = 0; steps <= count; steps++) {
            int across = -1;
            // The first edge tested rotates every step. The step cap and the scan below still
            // bound the walk.
            rot = rot == 2 ? 0 : rot + 1;
            for (int j = 0; j < 3; j++) {
                int e = t * 3 + (j + rot) % 3;
                // The walk only stands on solid triangles, so both ends of the edge are finite. A
                // negative turn means p lies beyond this edge.
                if (orient(tv[e], tv[next(e)], p) < 0) { across = th[e] / 3; break; }
            }
            // p is inside t or on its boundary. If t does not conflict, p is left out.
            if (across < 0) return conflicts(t, p) ? t : -1;
            // leaving through a hull edge: the ghost beyond it sees p
            if (isGhost(across)) return across;
            t = across;
        }
        // After count + 1 steps, every triangle is scanned.
        for (int u = 0; u < count; u++) if (conflicts(u, p)) return u;
        return -1;
    }

    /**
     * A solid triangle conflicts when p is strictly inside its circumcircle; a ghost triangle when
     * p is strictly outside its hull edge, or on the open edge itself.
     */
    private boolean conflicts(int t, int p) {
        int a = tv[t * 3], b = tv[t * 3 + 1], c = tv[t * 3 + 2];
        if (a != GHOST && b != GHOST && c != GHOST) return inCircle(a, b, c, p) > 0;
        int u, v;
        // Takes the finite edge in the ghost's own order, which is the adjacent solid edge
        // reversed. A positive turn then means p is outside the hull.
        if (c == GHOST) { u = a; v = b; }
        else if (a == GHOST) { u = b; v = c; }
        else { u = c; v = a; }
        int o = orient(u, v, p);
        if (o != 0) return o > 0;
        // On the hull line, only points strictly between the two ends conflict. The test compares
        // x unless the edge is vertical.
        double[] xy = coords;
        double ux = xy[u * 2], vx = xy[v * 2], px = xy[p * 2];
        if (ux != vx) return (ux < px && px < vx) || (vx < px && px < ux);
        double uy = xy[u * 2 + 1], vy = xy[v * 2 + 1], py = xy[p * 2 + 1];
        return (uy < py && py < vy) || (vy < py && py < uy);
    }

    /** Sign of the turn a->b->c: positive counter-clockwise. */
    private int orient(int a, int b, int c) {
        double[] xy = coords;
        double ax = xy[a * 2], ay = xy[a * 2 + 1];
        double bx = xy[b * 2], by = xy[b * 2 + 1];
        double cx = xy[c * 2], cy = xy[c * 2 + 1];
        double l = (ax - cx) * (by - cy), r = (ay - cy) * (bx - cx);
        double det = l - r;
        // The float sign is used only when it clearly exceeds rounding error relative to the term
        // sizes. Otherwise the value is recomputed exactly.
        if (Math.abs(det) > 1e-15 * (Math.abs(l) + Math.abs(r))) return det > 0 ? 1 : -1;
        // A BigDecimal made from a double is exact, and subtract and multiply are exact, so the
        // sign is exact.
        BigDecimal acx = bd(ax).subtract(bd(cx)), bcy = bd(by).subtract(bd(cy));
        BigDecimal acy = bd(ay).subtract(bd(cy)), bcx = bd(bx).subtract(bd(cx));
        return acx.multiply(bcy).subtract(acy.multiply(bcx)).signum();
    }

    /** Positive when d lies strictly inside the circle through counter-clockwise a, b, c. */
    private int inCircle(int a, int b, int c, int d) {
        double[] xy = coords;
        double dx = xy[d * 2], dy = xy[d * 2 + 1];
        double adx = xy[a * 2] - dx, ady = xy[a * 2 + 1] - dy;
        double bdx = xy[b * 2] - dx, bdy = xy[b * 2 + 1] - dy;
        double cdx = xy[c * 2] - dx, cdy = xy[c * 2 + 1] - dy;
        double al = adx * adx + ady * ady, bl = bdx * bdx + bdy * bdy, cl = cdx * cdx + cdy * cdy;
        double det = al * (bdx * cdy - cdx * bdy) + bl * (cdx * ady - adx * cdy) + cl * (adx * bdy - bdx * ady);
        double perm = al * (Math.abs(bdx * cdy) + Math.abs(cdx * bdy))
                + bl * (Math.abs(cdx * ady) + Math.abs(adx * cdy))
                + cl * (Math.abs(adx * bdy) + Math.abs(bdx * ady));
        // Same filter as in orient, with a looser 1e-14 bound for the longer expression.
        if (Math.abs(det) > 1e-14 * perm) return det > 0 ? 1 : -1;
        BigDecimal ex = bd(dx), ey = bd(dy);
        BigDecimal eax = bd(xy[a * 2]).subtract(ex), eay = bd(xy[a * 2 + 1]).subtract(ey);
        BigDecimal ebx = bd(xy[b * 2]).subtract(ex), eby = bd(xy[b * 2 + 1]).subtract(ey);
        BigDecimal ecx = bd(xy[c * 2]).subtract(ex), ecy = bd(xy[c * 2 + 1]).subtract(ey);
        BigDecimal eal = eax.multiply(eax).add(eay.multiply(eay));
        BigDecimal ebl = ebx.multiply(ebx).add(eby.multiply(eby));
        BigDecimal ecl = ecx.multiply(ecx).add(ecy.multiply(ecy));
        return eal.multiply(ebx.multiply(ecy).subtract(ecx.multiply(eby)))
                .add(ebl.multiply(ecx.multiply(eay).subtract(eax.multiply(ecy))))
                .add(ecl.multiply(eax.multiply(eby).subtract(ebx.multiply(eay))))
                .signum();
    }

    private static BigDecimal bd(double v) { return new BigDecimal(v); }
}
