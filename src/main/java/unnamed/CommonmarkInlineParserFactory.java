/*
 * Gives flexmark's parser a CommonmarkInlineParser through the InlineParserFactory interface. The
 * factory keeps no fields, so the one shared static instance can be handed to every caller.
 */
package unnamed;

import com.vladsch.flexmark.parser.InlineParser;
import com.vladsch.flexmark.parser.InlineParserFactory;
import com.vladsch.flexmark.parser.internal.CommonmarkInlineParser;
import com.vladsch.flexmark.parser.internal.LinkRefProcessorData;
import com.vladsch.flexmark.util.data.DataHolder;

import java.util.BitSet;
import java.util.List;
import java.util.Map;

public final class CommonmarkInlineParserFactory implements InlineParserFactory {
   public static final CommonmarkInlineParserFactory instance = new CommonmarkInlineParserFactory();

   @Override
   public final InlineParser inlineParser(DataHolder options, BitSet specialCharacters, BitSet delimiterCharacters, Map delimiterProcessors, LinkRefProcessorData linkRefProcessorData, List extensions) {
      // Passes every argument through unchanged. Because the Map and List are raw types, no
      // element types are checked here.
      return new CommonmarkInlineParser(options, specialCharacters, delimiterCharacters, delimiterProcessors, linkRefProcessorData, extensions);
   }
}
