/*
 * Builds the region partition: random seed points are moved by Lloyd relaxation and triangulated,
 * and each cell is labeled with its nearest seed, while region neighbors come from triangle edges.
 * Seeds live in one interleaved array, with x at 2i and y at 2i+1, that is updated in place and
 * then stored.
 */
package dev.selnora.core.coarse.stages;

import dev.selnora.core.coarse.Delaunay;
import dev.selnora.core.coarse.GenContext;
import dev.selnora.core.coarse.Stage;
import dev.selnora.core.math.Rng;
import dev.selnora.core.util.IntGrid;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

/**
 * Places random seeds, relaxes them, builds a {@link Delaunay} triangulation,
 * assigns each cell to its nearest seed and derives region adjacency from the
 * triangulation. State populated:
 * <ul>
 *   <li>{@code voronoiCount}, {@code seeds}, {@code delaunay}, {@code cellRegion}, {@code adjacency}</li>
 * </ul>
 */
public final class VoronoiStage implements Stage {

	@Override
	public String id() {
		return "voronoi";
	}

	@Override
	public String label() {
		return "Voronoi regions";
	}

	@Override
	public void run(GenContext ctx) {
		final int W = ctx.width, H = ctx.height;
		Rng rng = ctx.rng.fork("voronoi");
		int n = (int) ctx.params.voronoi.regionCount;
		double[] pts = new double[n * 2];
		for (int i = 0; i < n; i++) {
			pts[i * 2] = rng.nextDouble(0, W);
			pts[i * 2 + 1] = rng.nextDouble(0, H);
		}

		// Lloyd relaxation
		int relax = (int) ctx.params.voronoi.relax;
		for (int r = 0; r < relax; r++) {
			// Rebuilt on every pass because the seeds moved in the previous one.
			NearestSeed ns = new NearestSeed(pts, n, W, H);
			double[] sx = new double[n], sy = new double[n];
			int[] c = new int[n];
			for (int y = 0; y < H; y++)
				for (int x = 0; x < W; x++) {
					int i = ns.nearest(x + 0.5, y + 0.5);
					sx[i] += x + 0.5;
					sy[i] += y + 0.5;
					c[i]++;
				}
			for (int i = 0; i < n; i++)
				if (c[i] != 0) {
					pts[i * 2] = sx[i] / c[i];
					pts[i * 2 + 1] = sy[i] / c[i];
				}
		}

		Delaunay dt = new Delaunay(pts);
		NearestSeed ns = new NearestSeed(pts, n, W, H);
		IntGrid cellRegion = new IntGrid(W, H);
		for (int y = 0; y < H; y++)
			for (int x = 0; x < W; x++)
				cellRegion.data[y * W + x] = ns.nearest(x + 0.5, y + 0.5);

		List<TreeSet<Integer>> adj = new ArrayList<>(n);
		for (int i = 0; i < n; i++) adj.add(new TreeSet<>());
		int[] tri = dt.triangles;
		// Each half-edge links its start vertex to the next vertex in the same triangle; the
		// TreeSet drops the duplicates from shared edges and keeps neighbors sorted.
		for (int e = 0; e < tri.length; e++) {
			int p = tri[e];
			int q = tri[nextHalfedge(e)];
			adj.get(p).add(q);
			adj.get(q).add(p);
		}
		int[][] adjacency = new int[n][];
		for (int i = 0; i < n; i++) {
			TreeSet<Integer> s = adj.get(i);
			int[] a = new int[s.size()];
			int j = 0;
			for (int v : s) a[j++] = v;
			adjacency[i] = a;
		}

		ctx.state.voronoiCount = n;
		ctx.state.seeds = pts;
		ctx.state.delaunay = dt;
		ctx.state.cellRegion = cellRegion;
		ctx.state.adjacency = adjacency;
	}

	static int nextHalfedge(int e) {
		// Steps to the next half-edge of the same triangle, wrapping within each group of three;
		// e.g. 5 goes to 3 and 4 goes to 5.
		return e % 3 == 2 ? e - 2 : e + 1;
	}
}
