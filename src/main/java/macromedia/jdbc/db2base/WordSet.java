package macromedia.jdbc.db2base;

import java.util.HashSet;
import java.util.Set;

/**
 * A set of words.
 */
public class WordSet
{
    public final Set<String> words = new HashSet<>();

    public void a(String word)
    {
        words.add(word);
    }
}
