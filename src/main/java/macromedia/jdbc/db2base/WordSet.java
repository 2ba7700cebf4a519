/*
 * Collects words in a hash set, so a word added twice is kept once.
 */
package macromedia.jdbc.db2base;

import java.util.HashSet;
import java.util.Set;

/**
 * A set of words.
 */
public class WordSet
{
    public final Set<String> words = new HashSet<>();

    public void add(String word)
    {
        words.add(word);
    }
}
