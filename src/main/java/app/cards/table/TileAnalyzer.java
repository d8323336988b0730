/*
 * Breaks a hand of tile codes into every candidate combination and sorts them by shape into
 * category vectors, where code / 4 is the kind (0 to 12) and code % 4 the suit. analyze fills
 * kindCounts and tilesByKind first and builds all categories from them. filterAll or filterByClaim
 * then prune those vectors in place, and bestHand or containsOnly can weigh what remains. classify
 * gives each combination the class that indexes scoreTable and steers filterByClaim. analyze never
 * clears its vectors, so a second call on the same instance appends to the first results.
 */
package app.cards.table;

import app.util.ByteUtils;
import java.util.Arrays;
import java.util.Vector;

/**
 * Analyzes a hand and generates the combinations it can play.
 */
public class TileAnalyzer {

    /** Per-tile score used when weighing options. */
    public static final int[] tileRank = {44, 45, 46, 47, 48, 49, 50, 51, 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30, 31, 32, 33, 34, 35, 36, 37, 38, 39, 40, 41, 42, 43};
    /** Kinds making up each possible sequence. */
    public static final int[][] sequenceStarts = {{0, 1, 2, 3, 4}, {1, 2, 3, 4, 5}, {2, 3, 4, 5, 6}, {3, 4, 5, 6, 7}, {4, 5, 6, 7, 8}, {5, 6, 7, 8, 9}, {6, 7, 8, 9, 10}, {7, 8, 9, 10, 11}, {8, 9, 10, 11, 12}, {9, 10, 11, 12, 0}};
    /**
     * Per-tile order used when comparing single tiles.
     */
    public static final int[] tileValue = {44, 45, 46, 47, 48, 49, 50, 51, 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30, 31, 32, 33, 34, 35, 36, 37, 38, 39, 40, 41, 42, 43};
    /**
     * Like tileRank and tileValue, indexed by tile code 0 to 51; isHigherWeight reads it to
     * compare five-tile groups.
     */
    public static final int[] tileWeight = {44, 45, 46, 47, 48, 49, 50, 51, 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30, 31, 32, 33, 34, 35, 36, 37, 38, 39, 40, 41, 42, 43};
    /**
     * Number of tiles of each of the 13 kinds in the analysed hand.
     */
    public int[] kindCounts;
    /**
     * Tile codes of each kind in the order they appear in the hand; that order decides which tile
     * sits at each index of the built groups.
     */
    public Vector<Integer>[] tilesByKind;
    public Vector<int[]> completeHands;
    public Vector<int[]> partialHands;
    public Vector<int[]> setHands;
    public Vector<int[]> pairs;
    public Vector<int[]> triplets;
    public Vector<int[]> quads;
    public Vector<int[]> singles;
    public Vector<Vector<int[]>> sequenceGroups;
    /** Options that also appear in one of the sequence groups. */
    public Vector<int[]> filtered;
    public int mode;
    /**
     * Potential score contribution for each combination type.
     */
    public static final int[] scoreTable = {0, 0, -30, -150, -200, 50, 60, 100};
    /** Sequences that cannot be formed when a kind is missing. */
    public static final int[][] conflictTable = {{0, 9}, {0, 1}, {0, 1, 2}, {0, 1, 2, 3}, {0, 1, 2, 3, 4}, {1, 2, 3, 4, 5}, {2, 3, 4, 5, 6}, {3, 4, 5, 6, 7}, {4, 5, 6, 7, 8}, {5, 6, 7, 8, 9}, {6, 7, 8, 9}, {7, 8, 9}, {8, 9}};

    /**
     * Allocates the 13 per-kind buckets and empty category vectors; nothing is filled until
     * analyze runs.
     */
    public TileAnalyzer() {
        kindCounts = new int[13];
        tilesByKind = new Vector[13];
        for (int i = 0; i < tilesByKind.length; i += 1) {
            tilesByKind[i] = new Vector<Integer>();
        }
        completeHands = new Vector<int[]>();
        partialHands = new Vector<int[]>();
        setHands = new Vector<int[]>();
        pairs = new Vector<int[]>();
        triplets = new Vector<int[]>();
        quads = new Vector<int[]>();
        singles = new Vector<int[]>();
        sequenceGroups = new Vector<Vector<int[]>>();
        filtered = new Vector<int[]>();
    }

    // Whether the first tile outranks the second.
    public static boolean isHigherTile(int candidate, int other) {
        return tileValue[candidate] > tileValue[other];
    }

    /**
     * Compares one tile per group: the first tile when its kind is 1, otherwise the fifth.
     * Example: {4, 9, 13, 17, 21} starts with kind 1, so tile 4 is compared; {8, 12, 16, 20, 24}
     * uses tile 24. An array needs five entries unless its first tile is of kind 1.
     */
    public static boolean isHigherWeight(int[] candidate, int[] other) {
        int left = candidate[0] / 4 == 1 ? candidate[0] : candidate[4];
        int right = other[0] / 4 == 1 ? other[0] : other[4];
        return tileWeight[left] > tileWeight[right];
    }

    /**
     * Classifies a combination by its size and shape.
     */
    public final int classify(int[] subset) {
        // Classes: 1 single, 2 any two tiles (kinds not checked), 7 any thirteen tiles, 3 three of
        // the first tile's kind, 5 four of it, 6 five of the first tile's suit, and 4 for anything
        // else; the kind counts are checked before the suit count.
        int result = 4;
        if (subset.length == 1) {
            return 1;
        } else if (subset.length == 2) {
            result = 2;
        } else if (subset.length == 13) {
            result = 7;
        } else {
            // Only tiles matching the first tile are counted, so a three-plus-two group is class 3
            // only while the triple comes first, as analyze builds it; {20, 21, 4, 5, 6} counts
            // two of kind 5 and two of suit 0, so it falls to 4.
            int kind = subset[0] / 4;
            int suitFirst = subset[0] % 4;
            int rankCount = 1;
            int suitCount = 1;
            for (int i = 1; i < subset.length; i += 1) {
                int entry = subset[i];
                if (entry / 4 == kind) {
                    rankCount += 1;
                }
                if (entry % 4 == suitFirst) {
                    suitCount += 1;
                }
            }
            if (rankCount == 3) {
                result = 3;
            } else if (rankCount == 4) {
                result = 5;
            } else if (suitCount == 5) {
                result = 6;
            }
        }
        return result;
    }

    /**
     * Picks the option with the lowest weighted score.
     */
    public final int[] bestHand(Vector<int[]> pool, int cutoff) {
        // Scores each candidate as scoreTable[classify] plus tileRank of each tile, times cutoff,
        // and keeps the lowest. The first candidate seeds the best, ties keep the earlier one, and
        // an empty pool returns an empty array. A pair starts at -30 before its tile ranks, and a
        // negative cutoff turns the search into a pick of the highest score.
        int[] best = new int[0];
        int bestRank = 0;
        for (int j = 0; j < pool.size(); j += 1) {
            int[] candidate = pool.get(j);
            int value = scoreTable[classify(candidate)];
            for (int i = 0; i < candidate.length; i += 1) {
                value += tileRank[candidate[i]];
            }
            value *= cutoff;
            if (j == 0 || bestRank > value) {
                best = pool.get(j);
                bestRank = value;
            }
        }
        return best;
    }

    /**
     * Returns whether no option shares a tile with the given data.
     */
    public final boolean containsOnly(Vector<int[]> pool, int[] data) {
        // Returns false as soon as any tile of any candidate equals a tile in data, and true
        // otherwise, including for an empty pool or empty data.
        for (int j = 0; j < pool.size(); j += 1) {
            int[] candidate = pool.get(j);
            boolean ok = true;
            for (int k = 0; k < candidate.length; k += 1) {
                boolean found = false;
                for (int i = 0; i < data.length; i += 1) {
                    if (candidate[k] == data[i]) {
                        found = true;
                        break;
                    }
                }
                if (found) {
                    ok = false;
                    break;
                }
                ok = true;
            }
            if (!ok) {
                return false;
            }
        }
        return true;
    }

    /**
     * Adds to the filtered list the options that appear in
     * one of the sequence groups.
     */
    public final void filterKnown(Vector<int[]> partial) {
        Vector<int[]> keep = new Vector<int[]>();
        for (int j = 0; j < partial.size(); j += 1) {
            int[] candidate = partial.get(j);
            boolean save = false;
            for (int g = 0; g < sequenceGroups.size(); g += 1) {
                boolean found = false;
                for (int i = 0; i < sequenceGroups.get(g).size(); i += 1) {
                    // Arrays.equals makes a candidate count only if some group holds the same
                    // tiles in the same order.
                    if (Arrays.equals(sequenceGroups.get(g).get(i), candidate)) {
                        found = true;
                        break;
                    }
                }
                if (found) {
                    save = true;
                    break;
                }
            }
            if (save) {
                keep.add(partial.get(j));
            }
        }
        // Results are appended; this method does not clear filtered, so repeated calls build it
        // up.
        filtered.addAll(keep);
    }

    public final void appendAll(Vector<int[]> target, Vector<int[]> values) {
        // Copies references one by one, keeping duplicates and sharing the arrays rather than
        // copying them.
        for (int i = 0; i < values.size(); i += 1) {
            target.add(values.get(i));
        }
    }

    /**
     * Reduces every category to the options containing tile 8.
     */
    public void filterAll() {
        // completeHands is left untouched, so it survives this filter whatever tiles it holds.
        keepSpecial(singles);
        keepSpecial(partialHands);
        keepSpecial(pairs);
        keepSpecial(triplets);
        keepSpecial(setHands);
        keepSpecial(quads);
    }

    /**
     * Keeps only the items containing tile 8.
     */
    public final void keepSpecial(Vector<int[]> items) {
        Vector<int[]> keep = new Vector<int[]>();
        for (int[] entry : items) {
            boolean found = false;
            for (int k = 0; k < entry.length; k += 1) {
                // Matches tile code 8 exactly, not its kind.
                if (entry[k] == 8) {
                    found = true;
                    break;
                }
            }
            if (found) {
                keep.add(entry);
            }
        }
        // The vector is refilled rather than replaced, so any other holder of the same reference
        // sees the pruned list; clearing only after the loop avoids changing items while iterating
        // it.
        items.clear();
        items.addAll(keep);
    }

    /**
     * Limits generated melds depending on the latest claim.
     */
    public void filterByClaim(int[] baseline) {
        // The claim's class picks what may answer: each branch empties the categories that cannot,
        // and keeps in the answering category only options that beat the claim. completeHands is
        // never cleared, and a null claim fails in classify.
        int levelBase = classify(baseline);
        if (levelBase == 1) {
            partialHands.clear();
            pairs.clear();
            triplets.clear();
            Vector<int[]> keep = new Vector<int[]>();
            for (int j = 0; j < singles.size(); j += 1) {
                int[] candidate = singles.get(j);
                // A single must beat the claimed tile by tileValue; setHands and quads stay
                // unfiltered.
                if (isHigherTile(candidate[0], baseline[0])) {
                    keep.add(candidate);
                }
            }
            singles.clear();
            singles.addAll(keep);
        } else if (levelBase == 2) {
            partialHands.clear();
            triplets.clear();
            singles.clear();
            Vector<int[]> keep = new Vector<int[]>();
            for (int j = 0; j < pairs.size(); j += 1) {
                int[] candidate = pairs.get(j);
                // Pairs compare their second tiles, which depend on the order of tiles in the
                // hand; setHands and quads stay unfiltered.
                if (isHigherTile(candidate[1], baseline[1])) {
                    keep.add(candidate);
                }
            }
            pairs.clear();
            pairs.addAll(keep);
        } else if (levelBase == 4) {
            triplets.clear();
            pairs.clear();
            singles.clear();
            Vector<int[]> keep = new Vector<int[]>();
            for (int j = 0; j < partialHands.size(); j += 1) {
                int[] candidate = partialHands.get(j);
                if (isHigherWeight(candidate, baseline)) {
                    keep.add(candidate);
                }
            }
            partialHands.clear();
            partialHands.addAll(keep);
        } else if (levelBase == 6) {
            quads.clear();
            partialHands.clear();
            triplets.clear();
            pairs.clear();
            singles.clear();
            Vector<int[]> keep = new Vector<int[]>();
            for (int j = 0; j < setHands.size(); j += 1) {
                int[] candidate = setHands.get(j);
                if (isHigherWeight(candidate, baseline)) {
                    keep.add(candidate);
                }
            }
            setHands.clear();
            setHands.addAll(keep);
        } else if (levelBase == 5) {
            partialHands.clear();
            triplets.clear();
            pairs.clear();
            singles.clear();
            Vector<int[]> keep = new Vector<int[]>();
            for (int j = 0; j < quads.size(); j += 1) {
                int[] candidate = quads.get(j);
                if (isHigherTile(candidate[3], baseline[3])) {
                    keep.add(candidate);
                }
            }
            quads.clear();
            quads.addAll(keep);
        } else if (levelBase == 3) {
            partialHands.clear();
            pairs.clear();
            singles.clear();
            Vector<int[]> keep = new Vector<int[]>();
            for (int j = 0; j < triplets.size(); j += 1) {
                int[] candidate = triplets.get(j);
                if (isHigherTile(candidate[2], baseline[2])) {
                    keep.add(candidate);
                }
            }
            triplets.clear();
            triplets.addAll(keep);
        } else if (levelBase == 7) {
            quads.clear();
            partialHands.clear();
            triplets.clear();
            pairs.clear();
            singles.clear();
            setHands.clear();
        }
    }

    /**
     * Builds every combination of the given hand: singles, pairs,
     * three-plus-two groups, four-plus-one groups, sequences and the
     * full thirteen-kind run.
     */
    public void analyze(Vector<Integer> selection) {
        // Tile codes must lie in 0 to 51, since code / 4 indexes the 13-entry arrays.
        for (int j = 0; j < selection.size(); j += 1) {
            int element = selection.get(j);
            int configIndex = element / 4;
            kindCounts[configIndex] += 1;
            tilesByKind[configIndex].add(element);
        }
        // One single per tile; two equal codes in the hand give two entries.
        for (int j = 0; j < selection.size(); j += 1) {
            int[] p = new int[1];
            p[0] = selection.get(j);
            singles.add(p);
        }
        // Every two-tile combination from ByteUtils.combinations of a kind's tiles becomes a pair.
        for (int kind = 0; kind < tilesByKind.length; kind += 1) {
            Vector<int[]> sameKind = ByteUtils.combinations(tilesByKind[kind], 2);
            for (int i = 0; i < sameKind.size(); i += 1) {
                pairs.add(sameKind.get(i));
            }
        }
        // Each triple of a kind with three or more tiles is joined, triple first, with each pair
        // of every other kind. Example: kind 1 holding {4, 5, 6} and kind 5 holding {20, 21} gives
        // {4, 5, 6, 20, 21}, which classify rates 3.
        for (int outerKind = 0; outerKind < kindCounts.length; outerKind += 1) {
            if (kindCounts[outerKind] >= 3) {
                Vector<int[]> sameKind = ByteUtils.combinations(tilesByKind[outerKind], 3);
                for (int i = 0; i < sameKind.size(); i += 1) {
                    for (int innerKind = 0; innerKind < kindCounts.length; innerKind += 1) {
                        if (innerKind == outerKind) {
                            continue;
                        }
                        Vector<int[]> otherPairs = ByteUtils.combinations(tilesByKind[innerKind], 2);
                        for (int j = 0; j < otherPairs.size(); j += 1) {
                            int[] firstPart = sameKind.get(i);
                            int[] secondPart = otherPairs.get(j);
                            int[] codeIds = new int[firstPart.length + secondPart.length];
                            int n = 0;
                            for (int k = 0; k < firstPart.length; k += 1) {
                                codeIds[n] = firstPart[k];
                                n += 1;
                            }
                            for (int k = 0; k < secondPart.length; k += 1) {
                                codeIds[n] = secondPart[k];
                                n += 1;
                            }
                            triplets.add(codeIds);
                        }
                    }
                }
            }
        }
        // Only a kind with exactly four tiles qualifies; all four are followed by one tile of
        // another kind, one group per such tile, so seven other tiles give seven groups.
        for (int outerKind = 0; outerKind < kindCounts.length; outerKind += 1) {
            if (kindCounts[outerKind] == 4) {
                Vector<Integer> leftData = tilesByKind[outerKind];
                for (int innerKind = 0; innerKind < kindCounts.length; innerKind += 1) {
                    if (outerKind == innerKind) {
                        continue;
                    }
                    for (int i3 = 0; i3 < tilesByKind[innerKind].size(); i3 += 1) {
                        int rank = tilesByKind[innerKind].get(i3);
                        int[] sample = new int[leftData.size() + 1];
                        int count = 0;
                        for (int element : leftData) {
                            sample[count] = element;
                            count += 1;
                        }
                        sample[count] = rank;
                        quads.add(sample);
                    }
                }
            }
        }
        // Every sequence row starts valid; a kind with no tiles then rules out each row listed for
        // it in conflictTable. The nested loops would yield nothing for such a row anyway, so the
        // mask only skips them early.
        boolean[] valid = new boolean[10];
        for (int i5 = 0; i5 < valid.length; i5 += 1) {
            valid[i5] = true;
        }
        for (int outerKind = 0; outerKind < kindCounts.length; outerKind += 1) {
            if (kindCounts[outerKind] == 0) {
                for (int i3 = 0; i3 < conflictTable[outerKind].length; i3 += 1) {
                    valid[conflictTable[outerKind][i3]] = false;
                }
            }
        }
        for (int configIndex = 0; configIndex < 10; configIndex += 1) {
            if (!valid[configIndex]) {
                continue;
            }
            int[] blocks = sequenceStarts[configIndex];
            // Takes one tile from each of the row's five kinds in every way, so the group count is
            // the product of the five counts: kind counts 2, 1, 1, 1, 1 give two groups.
            for (int i1 = 0; i1 < kindCounts[blocks[0]]; i1 += 1) {
                for (int i2 = 0; i2 < kindCounts[blocks[1]]; i2 += 1) {
                    for (int i3 = 0; i3 < kindCounts[blocks[2]]; i3 += 1) {
                        for (int i4 = 0; i4 < kindCounts[blocks[3]]; i4 += 1) {
                            for (int i5 = 0; i5 < kindCounts[blocks[4]]; i5 += 1) {
                                int[] full = new int[5];
                                full[0] = tilesByKind[blocks[0]].get(i1);
                                full[1] = tilesByKind[blocks[1]].get(i2);
                                full[2] = tilesByKind[blocks[2]].get(i3);
                                full[3] = tilesByKind[blocks[3]].get(i4);
                                full[4] = tilesByKind[blocks[4]].get(i5);
                                // Five tiles of one suit go to setHands, any other mix to
                                // partialHands.
                                boolean useSet = true;
                                int suit = full[0] % 4;
                                int j = 1;
                                while (true) {
                                    if (j >= full.length) {
                                        break;
                                    }
                                    if (suit != full[j] % 4) {
                                        useSet = false;
                                        break;
                                    }
                                    j += 1;
                                }
                                if (useSet) {
                                    setHands.add(full);
                                } else {
                                    partialHands.add(full);
                                }
                            }
                        }
                    }
                }
            }
        }
        boolean matched = true;
        // A complete hand needs exactly 13 tiles with tile j of kind j, so the hand must hold one
        // tile of each kind in kind order; the same tiles out of order are not matched.
        if (selection.size() == 13) {
            for (int j = 0; j < selection.size(); j += 1) {
                if (selection.get(j) / 4 != j) {
                    matched = false;
                    break;
                }
            }
            if (matched) {
                int[] container = new int[selection.size()];
                for (int j = 0; j < container.length; j += 1) {
                    container[j] = selection.get(j);
                }
                completeHands.add(container);
            }
        }
    }
}
