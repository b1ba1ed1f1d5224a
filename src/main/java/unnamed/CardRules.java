/*
 * Judges card combinations where each card is a byte with rank value / 4 and suit value % 4, so
 * sorting the bytes orders cards by rank, then by suit. getHandType turns a sorted play into a
 * type code, and beats uses those codes to decide whether a new play tops the current one.
 * isWinningHand checks a dealt hand for instant-win patterns. Callers must sort with sortCards
 * first, because every test compares neighbouring cards or treats the last index as the highest
 * card.
 */
package unnamed;

import java.util.Vector;

public final class CardRules {
    static {
        String[] rankNames = new String[13];
        rankNames[0] = "3";
        rankNames[1] = "4";
        rankNames[2] = "5";
        rankNames[3] = "6";
        rankNames[4] = "7";
        rankNames[5] = "8";
        rankNames[6] = "9";
        rankNames[7] = "10";
        rankNames[8] = "J";
        rankNames[9] = "Q";
        rankNames[10] = "K";
        rankNames[11] = "A";
        rankNames[12] = "Heo";
    }

    /**
     * Tests the hand against each instant-win pattern in turn and returns true at the first match.
     * It indexes up to position 12, so the hand must hold at least 13 cards.
     */
    public static boolean isWinningHand(Vector hand, boolean fourThreesWin) {
        int i;
        byte[] values = new byte[hand.size()];
        for (i = 0; i < values.length; ++i) {
            values[i] = ((Card)hand.elementAt(i)).value;
        }
        sortCards(values);
        // In the sorted hand, four cards of rank 12 must sit at positions 9 to 12; the loop
        // reaches 13 only when all four are there.
        for (i = 9; i < 13 && values[i] / 4 == 12; ++i) {
        }
        if (i == 13) {
            return true;
        }
        // Four rank-0 cards fill positions 0 to 3, but this pattern wins only when fourThreesWin
        // is set.
        for (i = 0; i < 4 && values[i] / 4 == 0; ++i) {
        }
        if (i == 4 && fourThreesWin) {
            return true;
        }
        int count = 0;
        // Counts one-rank upward steps across 13 cards, passing over equal ranks and stopping at
        // the first gap; a step onto rank 12 is not counted. Eleven steps means twelve consecutive
        // ranks, for example ranks 0 to 11 plus one duplicate.
        for (i = 0; i < 12; ++i) {
            if (values[i] / 4 == values[i + 1] / 4 - 1 && values[i + 1] / 4 != 12) {
                ++count;
                continue;
            }
            if (values[i] / 4 != values[i + 1] / 4) break;
        }
        if (count >= 11) {
            return true;
        }
        count = 0;
        // Counts pairs from left to right, jumping past the second card of each pair so that a
        // triple counts once; six pairs win.
        for (i = 0; i < 12; ++i) {
            if (values[i] / 4 != values[i + 1] / 4) continue;
            ++count;
            ++i;
        }
        if (count >= 6) {
            return true;
        }
        // current encodes a run of k consecutive pairs as 2k-1: it turns odd on each pair and even
        // on each one-rank step. Ranks 3,3,4,4,5,5,6,6,7,7 end at 9, and (9+1)/2 gives 5 pairs,
        // which wins.
        int longest = 0;
        int current = 0;
        for (i = 0; i < values.length - 1; ++i) {
            step: {
                // With 48 or more cards, this unlabeled break ends the whole for loop, so the
                // pair-run test is skipped.
                if (values.length >= 48) break;
                if (current == 0 && values[i] / 4 == values[i + 1] / 4) {
                    current = 1;
                    continue;
                }
                if (current % 2 == 1) {
                    if (values[i] / 4 == values[i + 1] / 4 - 1) {
                        ++current;
                        continue;
                    }
                    // A third card of the same rank leaves current unchanged; break step exits
                    // only the labeled block, and the loop continues.
                    if (values[i] / 4 == values[i + 1] / 4) break step;
                    if (current > longest) {
                        longest = current;
                    }
                    current = 0;
                    continue;
                }
                if (values[i] / 4 == values[i + 1] / 4) {
                    ++current;
                    continue;
                }
                if (current > longest) {
                    longest = current;
                }
                current = 0;
            }
        }
        // A run that reaches the last card is never closed inside the loop, so it is recorded
        // here.
        if (current > longest) {
            longest = current;
        }
        if ((longest + 1) / 2 >= 5) {
            return true;
        }
        return false;
    }

    /**
     * Sorts ascending in place by swapping any later smaller value forward, which takes quadratic
     * time; ascending bytes mean ascending rank, then suit within a rank.
     */
    public static void sortCards(byte[] cards) {
        for (int i = 0; i < cards.length - 1; ++i) {
            for (int j = i + 1; j < cards.length; ++j) {
                if (cards[i] <= cards[j]) continue;
                byte swap = cards[i];
                cards[i] = cards[j];
                cards[j] = swap;
            }
        }
    }

    /**
     * Returns 0 for a single, 2 for a pair, 3 for a triple, 4 for three consecutive pairs, 5 for
     * four consecutive pairs, 6 for four of a kind, 1 for a run of three or more consecutive
     * ranks, and -1 for anything else, including an empty array. The input must be sorted
     * ascending.
     */
    public static byte getHandType(byte[] cards) {
        boolean match = cards.length == 1;
        if (match) {
            return 0;
        }
        match = cards.length == 2 && cards[0] / 4 == cards[1] / 4;
        if (match) {
            return 2;
        }
        match = cards.length == 3 && cards[0] / 4 == cards[1] / 4 && cards[1] / 4 == cards[2] / 4;
        if (match) {
            return 3;
        }
        // For six cards whose last is not rank 12, each odd position must repeat the previous rank
        // and each even position must rise by one rank, so ranks 4,4,5,5,6,6 give type 4.
        boolean pairRun = cards.length == 6 && cards[5] / 4 != 12;
        if (pairRun) {
            for (int i = 1; i < cards.length; ++i) {
                if (i % 2 == 1 && cards[i - 1] / 4 != cards[i] / 4) {
                    pairRun = false;
                    break;
                }
                if (i % 2 != 0 || cards[i - 1] / 4 == cards[i] / 4 - 1) continue;
                pairRun = false;
                break;
            }
        }
        if (pairRun) {
            return 4;
        }
        // The same test over eight cards detects four consecutive pairs.
        pairRun = cards.length == 8 && cards[7] / 4 != 12;
        if (pairRun) {
            for (int i = 1; i < cards.length; ++i) {
                if (i % 2 == 1 && cards[i - 1] / 4 != cards[i] / 4) {
                    pairRun = false;
                    break;
                }
                if (i % 2 != 0 || cards[i - 1] / 4 == cards[i] / 4 - 1) continue;
                pairRun = false;
                break;
            }
        }
        if (pairRun) {
            return 5;
        }
        match = cards.length == 4 && cards[0] / 4 == cards[1] / 4 && cards[1] / 4 == cards[2] / 4 && cards[2] / 4 == cards[3] / 4;
        if (match) {
            return 6;
        }
        // Accepts any length of three or more where each card is one rank above the one before; a
        // run whose top card is rank 12 is rejected.
        match = cards.length >= 3;
        if (match) {
            for (int i = 1; i < cards.length; ++i) {
                if (cards[i - 1] / 4 == cards[i] / 4 - 1) continue;
                match = false;
                break;
            }
            if (match) {
                match = cards[cards.length - 1] / 4 == 12 ? false : true;
            }
        }
        if (match) {
            return 1;
        }
        return -1;
    }

    /**
     * Returns true when played, of type playedType, tops current, of type currentType; both arrays
     * must be sorted ascending. The deciding cards are compared as raw bytes, so when ranks are
     * equal the suit breaks the tie.
     */
    public static boolean beats(byte[] played, byte playedType, byte[] current, byte currentType) {
        switch (currentType) {
            // A currentType of -1 means there is nothing to beat, so any valid play wins.
            case -1: {
                if (playedType != -1) {
                    return true;
                }
                break;
            }
            case 0: {
                // Value 13 (rank 3, suit 1) beats 12 (rank 3, suit 0). A single of rank 12 can
                // also be beaten by type 4, 5 or 6.
                if (playedType == 0 && played[0] > current[0]) {
                    return true;
                }
                if (current[0] / 4 == 12 && (playedType == 4 || playedType == 5 || playedType == 6)) {
                    return true;
                }
                break;
            }
            case 1: {
                // Runs must have the same length, and then the top cards decide.
                if (playedType == 1 && played.length == current.length && played[played.length - 1] > current[current.length - 1]) {
                    return true;
                }
                break;
            }
            case 2: {
                if (playedType == 2 && played[1] > current[1]) {
                    return true;
                }
                // A pair of rank 12 can also be beaten by four of a kind or by four consecutive
                // pairs.
                if (current[0] / 4 == 12 && (playedType == 6 || playedType == 5)) {
                    return true;
                }
                break;
            }
            case 3: {
                if (playedType == 3 && played[2] > current[2]) {
                    return true;
                }
                break;
            }
            case 4: {
                // Three consecutive pairs lose to a higher run of three pairs or to any play of
                // type 6 or 5.
                if (playedType == 4 && played[5] > current[5] || playedType == 6 || playedType == 5) {
                    return true;
                }
                break;
            }
            case 5: {
                if (playedType == 5 && played[7] > current[7]) {
                    return true;
                }
                break;
            }
            case 6: {
                // Four of a kind loses to a higher four of a kind or to any four-pair run; type 5
                // itself loses only to a higher type 5.
                if (playedType == 6 && played[3] > current[3] || playedType == 5) {
                    return true;
                }
                break;
            }
            default: {
                break;
            }
        }
        return false;
    }
}
