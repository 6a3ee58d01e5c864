/*
 * Guesses the language of a text in two ways: by which non-Latin Unicode blocks dominate its
 * characters, or else by a character-trigram race between loaded language models. addNewLanguage
 * writes models as count tables. LoadLanguage reads them into the shared s_languages table, and
 * ComputeProbabilities turns them into per-trigram percentages once every model is loaded. Each
 * instance then needs initLanguageList to create a score record per loaded language before
 * langRecognize runs. langRecognize feeds Latin trigrams to countNgram, which records wins, and
 * languageScore ranks languages by those wins; langrecReset clears the records between texts,
 * since langRecognize does not.
 */
package oracle.ultrasearch.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.StreamTokenizer;
import java.lang.Character.UnicodeBlock;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 *  Ngram based language recognition algorithm.
 *
 */
public class LanguageRecognizer
{
  /**
   * Model for one language: counts and percentages indexed by three character offsets from
   * m_minchar, where the last index, m_range-1, stands for any character outside the model's
   * range.
   */
  class LRData
  {
    int m_minchar;
    /**
     * One past the highest character, so the model covers m_minchar up to m_maxchar-1.
     */
    int m_maxchar;
    int m_range;
    /**
     * Trigram counts as read from the model file; the first index is the oldest character of the
     * trigram.
     */
    int [][][] m_data;
    /**
     * Integer share, 0 to 100, of each trigram's count across all loaded models; filled by
     * ComputeProbabilities.
     */
    int [][][] m_probability;
  }

  /**
   * Running state of one language while a text is being recognized.
   */
  class LRScore
  {
    /**
     * Product of (100-p)/100 over the trigrams seen since the last win; starts at 1.0, and the
     * language wins a round when it falls below s_delta.
     */
    double m_score;
    /**
     * Number of rounds this language has won.
     */
    int m_succ;
    LRData m_data;
  }

   protected void initLRScore(LRScore d, LRData language) {
        d.m_score = 1.0;
        d.m_succ = 0;
        d.m_data = language;
   }

  /**
   * Example: bounds 97 and 122 give m_maxchar 123 and m_range 27, with offsets 0 to 25 for the
   * characters and 26 for everything else, so each table holds 27^3 = 19683 cells.
   */
  protected void initLRData(LRData d, int _minchar, int _maxchar) {
        d.m_minchar = _minchar;
        d.m_maxchar = _maxchar+1;
        d.m_range = _maxchar-_minchar+2;
        d.m_data = new int[d.m_range][d.m_range][d.m_range];
        d.m_probability = new int[d.m_range][d.m_range][d.m_range];
  }

  /**
   * Translates an offset in one model into the offset of the same character in another, so tables
   * with different ranges can be summed cell by cell. Example: from min 97, range 27 to min 97,
   * range 157, offset 3 (code 100) maps to 3, while the catch-all offset 26 maps to 156. A
   * character the target does not cover also maps to the target's catch-all.
   */
  private static int mapOffset(LRData from, LRData to, int off) {
        if (off == from.m_range-1) return to.m_range-1;
        int c = from.m_minchar + off;
        if (c >= to.m_minchar && c < to.m_maxchar) return c - to.m_minchar;
        return to.m_range-1;
  }

  /**
   * Returns the Unicode block name, such as BASIC_LATIN, or null for a character outside any
   * block.
   */
  private static String blockName(char c) {
        UnicodeBlock b = UnicodeBlock.of(c);
        return b == null ? null : b.toString();
  }

  /**
   * Name to LRData, shared by all instances and filled by LoadLanguage.
   */
  protected static Hashtable s_languages = new Hashtable(8);
  /**
   * Unicode block name to language code for blocks that point to a single language; refilled by
   * every constructor.
   */
  protected static Hashtable s_languageCode = new Hashtable(12);
  /**
   * Name to LRScore for this instance only; filled by initLanguageList.
   */
  protected Hashtable m_languages = new Hashtable(8);
  /**
   * Rounds won by any language since the last reset.
   */
  protected int m_total = 0;
  /**
   * Threshold under which a running score counts as a win; also a tiny discount on the win share
   * in languageScore.
   */
  protected static double s_delta = 0.000001;
  /**
   * Best score of the last langRecognize: either a block share between 0 and 1 or an n-gram score.
   */
  protected double m_highest_score = 0.0;
  protected PrintWriter m_log;

  public LanguageRecognizer(PrintWriter log) {

    m_log = log;

    /* unique language code for Unicode blocks that identify one language */
    s_languageCode.put("HIRAGANA", "ja");
    s_languageCode.put("KATAKANA", "ja");
    s_languageCode.put("HANGUL_JAMO", "ko");
    s_languageCode.put("HANGUL_COMPATIBILITY_JAMO", "ko");
    s_languageCode.put("HANGUL_SYLLABLES", "ko");

    s_languageCode.put("BOPOMOFO", "zh");

    s_languageCode.put("GREEK", "el");
    s_languageCode.put("GREEK_EXTENDED", "el");

    s_languageCode.put("THAI", "th");
    s_languageCode.put("LAO", "lo");
    s_languageCode.put("ARABIC", "ar");
    s_languageCode.put("TIBETAN", "bo");
  }

  public Enumeration languageNames() { return s_languages.keys(); }

  /**
   * With any win recorded, the score is this language's share of all wins, e.g. 4 of 10 gives
   * 0.4*(1-s_delta) = 0.3999996; with none, it is how far the running product has dropped from
   * 1.0. Every name in s_languages needs a record in m_languages, otherwise get returns null and
   * the field access throws NullPointerException.
   */
  protected double languageScore(String name)
  {
    double score = 0;;

    if (m_total > 0) {
      score = (double)((LRScore)m_languages.get(name)).m_succ/(double)m_total*(1.0-s_delta);
    } else {
      score = 1.0-((LRScore)m_languages.get(name)).m_score;
    }

    return score;
  }

  public double highestScore() {
    return m_highest_score;
  }

  /**
   * Creates a fresh record for each model currently in s_languages, replacing any earlier record
   * of the same name; models loaded afterwards need another call.
   */
  public void initLanguageList() {
    Enumeration names = s_languages.keys();
    String langName;

    while (names.hasMoreElements()) {
      langName = (String)names.nextElement();
      LRData data = (LRData)s_languages.get(langName);
      LRScore l = new LRScore();
      initLRScore(l, data);
      m_languages.put(langName, l);
    }

  }

  /**
   * Zeroes the win totals and restores each running score so the next text is judged from scratch;
   * always returns 0.
   */
  public int langrecReset() {
    LRScore l = null;

    Enumeration e = m_languages.elements();

    m_total = 0; // number of trigrams
    m_highest_score = 0.0;


    while (e.hasMoreElements()) {
      l = (LRScore) e.nextElement();
      l.m_score = 1.0;
      l.m_succ = 0;
    }
    return 0;
  }

  /**
   * Applies one trigram to the languages in Hashtable order, multiplying each running score by
   * (100-p)/100, where p is that language's percentage for the trigram. The first language whose
   * score drops below s_delta wins the round: its win count and m_total rise, later languages skip
   * this trigram, and every running score returns to 1.0. Returns the winner's new count, or 0
   * with no winner. Example: with p 50 a score halves per trigram and first falls under 1e-6 after
   * 20 trigrams; with p 100 it wins at once.
   */
  protected int countNgram(char c0, char c1, char c2)
  {
    LRScore l = null;
    int succ = 0;
    Enumeration e = m_languages.elements();
    int c0_val, c1_val, c2_val, min_char, max_char;
    boolean existNgram = false;

    // Lowercased to match models built by addNewLanguage, which lowercases its training text.
    c0 = Character.toLowerCase(c0);
    c1 = Character.toLowerCase(c1);
    c2 = Character.toLowerCase(c2);

    while (!existNgram && e.hasMoreElements()) {  /* for each language */
      l = (LRScore) e.nextElement();

      min_char = l.m_data.m_minchar;
      max_char = l.m_data.m_maxchar;

      // Both the inclusive test against m_maxchar (one past the top character) and the else branch
      // yield m_range-1, the catch-all offset.
      if (c0 >= min_char && c0 <= max_char) {
        c0_val = c0 - min_char;
      } else {
        c0_val = max_char - min_char;
      }
      if(c1 >= min_char && c1 <= max_char) {
        c1_val = c1 - min_char;
      } else {
        c1_val = max_char - min_char;
      }
      if(c2 >= min_char && c2 <= max_char) {
        c2_val = c2 - min_char;
      } else {
        c2_val = max_char - min_char;
      }

      if (c0_val < l.m_data.m_range && c1_val < l.m_data.m_range && c2_val < l.m_data.m_range) {

        // compute the chance for this word to fit into this language
        l.m_score = l.m_score*(100-l.m_data.m_probability[c0_val][c1_val][c2_val])/100.0;
        if (l.m_score < s_delta) {
          l.m_succ++;
          m_total++;
          if(l.m_succ > succ) {
             succ = l.m_succ;
          }
          existNgram = true;
        }
      }
    }

    if (existNgram == true) {
      //reset all counters to 1.0
      Enumeration enum2 = m_languages.elements();
      while (enum2.hasMoreElements()) {
        ((LRScore) enum2.nextElement()).m_score = 1.0;
      }
    }
    return succ;
  }

  /**
   * Reads a model file: two numbers giving the lowest and highest character code, then
   * (max-min+2)^3 counts in the order addNewLanguage writes them. Returns 1 when either code lies
   * outside 0 to 0xFFFF or too few counts are found, 0 otherwise. ComputeProbabilities must run
   * again after loading. Example: codes 97 and 122 need 19683 counts.
   */
  public synchronized int LoadLanguage(String name, String fileName) throws IOException, FileNotFoundException {

    int i, j, k, val;

    LRData languageData = new LRData();
    File data_file = new File(fileName);
    FileReader fr = new FileReader(data_file);
    StreamTokenizer st = new StreamTokenizer(fr);
    int count=0;
    int min_char=0;
    int max_char=0;

    // Non-numeric leading tokens leave the bounds at 0.
    if(st.nextToken()==(st.TT_NUMBER)) {
      min_char = (int) st.nval;
    }

    if(st.nextToken()==(st.TT_NUMBER)) {
      max_char = (int) st.nval;
    }

   if(min_char < 0 || min_char > (char)0xffff || max_char < 0 || max_char > (char)0xffff){
     return 1;
   }

    initLRData(languageData, min_char, max_char);

    // Registered under its name before the table is read, replacing any earlier model of that
    // name, so an incomplete file still leaves an entry holding the counts read and zeros
    // elsewhere.
    s_languages.put(name,languageData);

    int range = max_char-min_char+2;

    for(k=0;k<range;k++)
    {
      for(j=0; j<range;j++)
      {
        for(i=0;i<range;i++)
        {
           // A token that is not a number leaves its cell at 0 and is not counted, but the loop
           // still moves on to the next cell.
           if (st.nextToken()==(st.TT_NUMBER)) {
               val = (int) st.nval;
               languageData.m_data[k][j][i] = val;
               count++;
           }
        }
      }
    }

    if (count < range*range*range) {
      return 1;
    }

    return 0;
  }

  /**
   * For every model and every trigram cell, sums the counts of all loaded models for the same
   * three characters through mapOffset, then stores this model's share as an integer percentage.
   * Example: 30 here and 10 in the only other model total 40, giving 30*100/40 = 75 here and 25
   * there. Must follow all LoadLanguage calls, since a new model changes every share; always
   * returns 0.
   */
  public int ComputeProbabilities() {

      Enumeration enum1 = s_languages.elements();
      int j,i,k;
      int max_range=0;
      int [][][] totalfreq;

      // find biggest range
      while (enum1.hasMoreElements()) {
        LRData l = (LRData) enum1.nextElement();
        if (l.m_range > max_range) max_range = l.m_range;
      }

      // Sized to the widest language; each language's totals are gathered at its own character
      // offsets, mapped into every loaded language.
      totalfreq = new int[max_range][max_range][max_range];

      // compute probability that the this trigrams appears in this language
      Enumeration enum3 = s_languages.elements();
      while (enum3.hasMoreElements()) {
        LRData l = (LRData) enum3.nextElement();
        for(k=0;k<l.m_range;k++) {
	  for(j=0;j<l.m_range;j++) {
	    for(i=0;i<l.m_range;i++) {
              // compute all trigrams for all languages loaded
              totalfreq[k][j][i] = 0;
              Enumeration enum2 = s_languages.elements();
              while (enum2.hasMoreElements()) {
                LRData m = (LRData) enum2.nextElement();
                totalfreq[k][j][i] += m.m_data[mapOffset(l, m, k)][mapOffset(l, m, j)][mapOffset(l, m, i)];
              }
              // A zero total means no model saw the trigram; its share stays 0 rather than
              // dividing by zero.
              if (totalfreq[k][j][i] > 0) {
                l.m_probability[k][j][i] = l.m_data[k][j][i]*100/totalfreq[k][j][i];
              } else {
                l.m_probability[k][j][i] = 0;
              }
            }
          }
        }
      }

     return 0;
  }

  /**
   * Uses the platform default charset when encoding is null, otherwise the named one, and
   * delegates to langRecognize(Reader).
   */
  public String langRecognize(String inputFile, String encoding)  throws IOException, FileNotFoundException {
    File data_file = new File(inputFile);
    FileInputStream fi = new FileInputStream(data_file);
    BufferedReader rd;

    if(encoding == null)
       rd = new BufferedReader(new InputStreamReader(fi));
    else
       rd = new BufferedReader(new InputStreamReader(fi, encoding));

    String result = langRecognize(rd);
    fi.close();

    return result;
  }

  /**
   * Reads the text once, keeping the last three characters in a circular buffer. It counts
   * characters per Unicode block outside BASIC_LATIN and LATIN_1_SUPPLEMENT and sends Latin
   * trigrams to countNgram. Returns null for input shorter than two characters. Otherwise it
   * returns a language code taken from the dominant non-Latin blocks, else the loaded model with
   * the highest languageScore, or null when no score exceeds 0.
   */
  public String langRecognize(Reader rd)  throws IOException, FileNotFoundException
  {
    int x;
    char[] curword = new char[3];
    int base = 0;
    int total = 0;
    String langname = null;
    String langname2 = null;
    double percent = 0.0, percent2 = 0.0;
    double currPercent;
    int val;
    Hashtable charBlockFreq = new Hashtable();
    
    String [] curcharBlock = new String[3];
    int charBlockSize=0;

    if((val = rd.read()) != -1 )
    {
         curword[0] = (char)val;
         curcharBlock[0] = blockName(curword[0]);

         // The first two characters are only tallied by block; trigrams start with the third.
         if ((curcharBlock[0] != null) && 
	     curcharBlock[0].compareTo(UnicodeBlock.BASIC_LATIN.toString())!=0 &&
             curcharBlock[0].compareTo(UnicodeBlock.LATIN_1_SUPPLEMENT.toString())!=0 )
         {
            Integer charBlockFreqVal = (Integer)charBlockFreq.get(curcharBlock[0]);
            int freqVal;
            if(charBlockFreqVal != null) {
              freqVal = charBlockFreqVal.intValue();
            }
            else {
              freqVal = 0;
            }

            if( freqVal > 0) {
	         charBlockFreqVal = new Integer(freqVal+1);
                 charBlockFreq.put(curcharBlock[0], charBlockFreqVal);
            }
            else {
	       charBlockFreqVal = new Integer(1);
               charBlockFreq.put(curcharBlock[0], charBlockFreqVal);
            }
         }

         if((val = rd.read()) != -1 )
         {
             curword[1] = (char)val;
			 curcharBlock[1] = blockName(curword[1]);

             if ((curcharBlock[1] != null) && 
		 (curcharBlock[1].compareTo(UnicodeBlock.BASIC_LATIN.toString())!=0 &&
		  curcharBlock[1].compareTo(UnicodeBlock.LATIN_1_SUPPLEMENT.toString())!=0) )
             {
                Integer charBlockFreqVal = (Integer)charBlockFreq.get(curcharBlock[1]);
                int freqVal;
                if(charBlockFreqVal != null) {
                    freqVal = charBlockFreqVal.intValue();
                }
                else {
                    freqVal = 0;
               }

               if( freqVal > 0) {
    	            charBlockFreqVal = new Integer(freqVal+1);
                     charBlockFreq.put(curcharBlock[1], charBlockFreqVal);
               }
               else {
    	            charBlockFreqVal = new Integer(1);
                   charBlockFreq.put(curcharBlock[1], charBlockFreqVal);
              }
            }

            // total counts every character read, Latin or not, and is the divisor for the block
            // shares.
            total = 2;

            while((val = rd.read()) != -1 )
            {
               // base is the slot of the oldest character and x the slot of the newest, which
               // overwrites the character read three steps earlier; with base 1 the trigram is
               // slots 1, 2, 0.
               x = (base+2)%3;
               curword[x] = (char)val;
	       curcharBlock[x]=blockName(curword[x]);

               total++;

               // count char Blocks
               if ((curcharBlock[x] != null) && 
		   (curcharBlock[x].compareTo(UnicodeBlock.BASIC_LATIN.toString())!=0 &&
                    curcharBlock[x].compareTo(UnicodeBlock.LATIN_1_SUPPLEMENT.toString())!=0) )
               {
                   Integer charBlockFreqVal = (Integer)charBlockFreq.get(curcharBlock[x]);
                   int freqVal;
                   if(charBlockFreqVal != null) {
      	              freqVal = charBlockFreqVal.intValue();
                   }
                   else {
                     freqVal = 0;
                }

                if( freqVal > 0) {
     	            charBlockFreqVal = new Integer(freqVal+1);
                    charBlockFreq.put(curcharBlock[x], charBlockFreqVal);
                }
                else {
     	           charBlockFreqVal = new Integer(1);
                    charBlockFreq.put(curcharBlock[x], charBlockFreqVal);
               }
    	      }
              else if ((curcharBlock[base]!=null)&&
	               (curcharBlock[base].compareTo(UnicodeBlock.BASIC_LATIN.toString())==0 ||
		        curcharBlock[base].compareTo(UnicodeBlock.LATIN_1_SUPPLEMENT.toString())==0)&&
		       (curcharBlock[(base+1)%3]!=null)&&
		       (curcharBlock[(base+1)%3].compareTo(UnicodeBlock.BASIC_LATIN.toString())==0 ||
		        curcharBlock[(base+1)%3].compareTo(UnicodeBlock.LATIN_1_SUPPLEMENT.toString())==0))
               {
                   // Reached only when the newest character is Latin or has no block; the trigram
                   // counts when both older characters are Basic Latin or Latin-1.
                   countNgram(curword[base], curword[(base+1)%3], curword[x]);
               }

                base = (base+1)%3;
            }
            rd.close();
        }
        else
        {
            return null;
        }
    }
    else
    {
        return null;
    }

    //Take care of lexicon matching here
    Enumeration enumLangs =  charBlockFreq.keys();
    // Keeps the two blocks with the largest shares, skipping the two punctuation and form blocks
    // named below.
    String currlang;

    while (enumLangs.hasMoreElements()) {
      currlang = (String)enumLangs.nextElement();

      currPercent = (((Integer)charBlockFreq.get(currlang)).intValue())/(double)total;
      // A new leader pushes the old one to second place; a share equal to the leader's can only
      // take second place.
      if(currPercent > percent &&
	 currlang.equals("CJK_SYMBOLS_AND_PUNCTUATION")==false &&
	 currlang.equals("HALFWIDTH_AND_FULLWIDTH_FORMS")==false
	 ) {
         percent2 = percent;
         percent = currPercent;
         langname2 = langname;
         langname = currlang;
      }
      else if (currPercent > percent2 &&
	       currlang.equals("CJK_SYMBOLS_AND_PUNCTUATION")==false &&
	       currlang.equals("HALFWIDTH_AND_FULLWIDTH_FORMS")==false
	       ) {
         percent2 = currPercent;
         langname2 = currlang;
      }
    }

    if(percent > 0)
    {
            //handle Korean, Chinese and Japanese
        if (percent > percent2*10) {
            // The runner-up is dropped when the leader has over ten times its share, e.g. 0.6
            // against 0.05.
            langname2 = null;
        }

        // A leading CJK block is settled by the runner-up: none gives zh, Hiragana or Katakana
        // gives ja, a Hangul block gives ko, any other gives zh.
        if (langname.startsWith("CJK") == true) {
             if(langname2 == null)
             {
               langname = "zh";
             }
             else if (langname2.compareTo("HIRAGANA") != 0 && langname2.compareTo("KATAKANA") != 0) {
                if(langname2.startsWith("HANGUL"))
                    langname = "ko";
                else
                    langname = "zh";
             }
             else  // ja
             {
                 langname = "ja";
             }
        }
        else // take care of single blocks that map to one language (Thai, Greek, etc.
        {
           // Other leading blocks use the constructor's table; an unlisted block clears the result
           // so the n-gram ranking below decides.
           if(s_languageCode.get(langname) != null) {
              langname = (String)s_languageCode.get(langname);
           }
           else {
              percent = 0.0;
              langname = null;
           }
        }
    }

    // Reached with no counted non-Latin block or an unlisted leader; only a score strictly above
    // the best so far wins, so with all scores 0 the result stays null.
    if (percent == 0) {
      // Use the general langrec algorithm
       Enumeration e = s_languages.keys();

       while (e.hasMoreElements()) {  /* for each language */

          String name = (String) e.nextElement();

          double score = languageScore(name);

          if (score > percent) {
            percent = score;
            langname = name;
          }
       }
    }

    m_highest_score = percent;

    return langname;
  }


  /**
   * Builds a model file from training text in two passes. The first finds the lowest and highest
   * letter code after lowercasing; the second counts trigrams, mapping any non-letter to the
   * catch-all offset range-1. Writes min and max on one line, then range^3 counts with one line
   * per run of the last index, the layout LoadLanguage reads. Returns 1 for input under two
   * characters, else 0. The input needs a letter: otherwise min stays 0xFFFF above max 0, range is
   * negative and allocating freq throws NegativeArraySizeException.
   */
  public int addNewLanguage(String inputFileName, String languageName, String encoding)  throws IOException, FileNotFoundException
  {

    int cnt, x, y;
    char[] curword = new char[3];
    int j = 0, base = 0;
    int i, k;
    int val;
    int [] arrOffs = new int[3];
    int min_char=(char)0xffff, max_char=0,range;
    int freq[][][];
    InputStreamReader rd;

    File newLangFile= new File(languageName);
    File inputFile = new File(inputFileName);

    FileInputStream fi = new FileInputStream(inputFile);
    // The output file is created before any input is read, so an early return of 1 leaves it
    // empty.
    FileOutputStream fo = new FileOutputStream(newLangFile);
    PrintWriter p = new PrintWriter(fo);


    if(encoding == null)
       rd = new InputStreamReader(fi);
    else
       rd = new InputStreamReader(fi, encoding);

    while((val = rd.read()) != -1 )
    {
      cnt = Character.getType((char)val);

        // Uppercase letters are lowercased before the range test, so the bounds reflect lowercase
        // forms.
        if(cnt == Character.UPPERCASE_LETTER)
          val = (int)Character.toLowerCase((char)val);

	if( cnt == Character.UPPERCASE_LETTER || cnt == Character.LOWERCASE_LETTER ) {
          if( val < min_char )
            min_char = val;
          if(val > max_char)
            max_char = val;

        }
    }

    rd.close();
    fi.close();
    range = max_char-min_char+2;

    freq = new int[range][range][range];

    FileInputStream fi2 = new FileInputStream(inputFile);

    if(encoding == null)
       rd = new InputStreamReader(fi2);
    else
       rd = new InputStreamReader(fi2, encoding);

    if((val = rd.read()) != -1 ) {
      curword[0] = (char)val;
      if((val = rd.read()) != -1 ) {
        curword[1] = (char)val;
        while((val = rd.read()) != -1 ) {
          curword[(base+2)%3] = (char)val;
           // All three slots are re-examined each step; the older slots, already lowercased, give
           // the same offset again.
           for(x=base;x<base+3;x++) {
              cnt = Character.getType(curword[x%3]);
              if(cnt == Character.UPPERCASE_LETTER) {
                 curword[x%3] = Character.toLowerCase(curword[x%3]);
              }
              if( cnt == Character.UPPERCASE_LETTER || cnt == Character.LOWERCASE_LETTER ) {
                  arrOffs[x%3] = curword[x%3] - min_char;
              }
              else {
                  arrOffs[x%3] = range-1;  // not counting numbers nor symbols
              }
           }
           x = base;
           y = (base+1)%3;
           j = (base+2)%3;
           // skip trigrams whose middle character and an outer character are both outside the letter range
           if( !((arrOffs[y] == (range-1)) &&
                 ((arrOffs[x] == (range-1)) || (arrOffs[j] == (range-1)))
                ) )
           {
              freq[arrOffs[x]][arrOffs[y]][arrOffs[j]]++;
           }

           base = (base+1)%3;
        }
     }
     else {
         return 1;
     }
   }
   else
   {
       return 1;
   }

   rd.close();
   fi2.close();

   p.print(min_char);
   p.print(' ');
   p.print(max_char);
   p.println();

   for(j=0;j<range;j++ ) {
     for(i=0;i<range;i++  ) {
       for(k=0;k<range;k++  ) {
          p.print(freq[j][i][k]);
          p.print(' ');
       }
       p.println();
     }
   }

   p.close();
   fo.close();
   return 0;
  }
}
