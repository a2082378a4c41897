/*
 * Holds chat filter switches and a sorted list of banned word patterns, backed by a text file with
 * one pattern per line. Constructing a filter or setting its path loads that file. If the file is
 * missing, the built-in words are written to it and loaded; if writing fails, they are used in
 * memory only. copyFrom and reset also copy the path, which triggers a reload.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Class for the swear filter configuration.
 */
public class SwearFilter {
	private static final Logger log = Logger.getLogger(SwearFilter.class);

	protected static final BotProvider serializer = new GeneralOptionsSerializer();
	private static final Comparator comparator = new NameLengthComparator();
	
	private boolean filterChat = true;
	private boolean filterNames = true;
	private boolean filterSpam = true;
	private boolean filterUrls = true;
	private Difficulty level = Difficulty.EASY;
	private boolean caseSensitive = false;
	/** Set once a game key registration succeeds; copyFrom and reset leave it as it is. */
	private boolean altitudeRegistered = false;
	
	/**
	 * This relative path resolves against the process working directory.
	 */
	private String path = "config/filtered_swear_words.txt";
	private List words = new ArrayList();
	
	public SwearFilter() {
		// Construction touches the disk: it either reads this file or creates it with the built-in
		// words.
		loadWords();
	}
	
	public void copyFrom(SwearFilter filter) {
		words.clear();
		words.addAll(filter.words);
		Collections.sort(words, comparator);
		
		// setPath reloads the word list from that path, so the entries copied above are replaced
		// by that file's contents or the defaults.
		setPath(filter.path);
		setFilterChat(filter.filterChat);
		setFilterNames(filter.filterNames);
		setFilterSpam(filter.filterSpam);
		setFilterUrls(filter.filterUrls);
		setLevel(filter.level);
		setCaseSensitive(filter.caseSensitive);
	}
	
	public boolean isFilterChat() {
		return filterChat;
	}
	
	public void setFilterChat(boolean filterChat) {
		this.filterChat = filterChat;
	}
	
	public boolean isFilterNames() {
		return filterNames;
	}
	
	public void setFilterNames(boolean filterNames) {
		this.filterNames = filterNames;
	}
	
	public List getWords() {
		return words;
	}
	
	public void addWord(RegexMasker word) {
		// Removing any equal entry first keeps each word listed once. Sorting after every add
		// means that loading n lines costs n sorts.
		removeWord(word);
		words.add(word);
		Collections.sort(words, comparator);
	}
	
	public void removeWord(RegexMasker word) {
		words.remove(word);
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
		loadWords();
	}
	
	private void loadWords() {
		FileInputStream fis;
		try {
			fis = new FileInputStream(path);
		} catch (FileNotFoundException ex) {
			log.warn("Creating default swear word filter: " + path);
			writeDefaults();
			return;
		}

		try {
			// The list is cleared only after the file opens. A read error stops at the lines read
			// so far, and every line, even an empty one, becomes a pattern.
			words.clear();
			InputStreamReader isr = new InputStreamReader(fis);
			BufferedReader reader = new BufferedReader(isr);
			while (true) {
				String line;
				try {
					line = reader.readLine();
				} catch (IOException ex) {
					log.error(ex, ex);
					break;
				}

				if (line == null)
					break;

				addWord(new RegexMasker(line));
			}
		} finally {
			try {
				fis.close();
			} catch (IOException ex) {
				log.error(ex, ex);
			}
		}
	}

	private void writeDefaults() {
		File f = new File(path);
		// Parent directories are created so that a fresh config folder works; a path with no
		// parent skips this step.
		if (f.getParentFile() != null)
			f.getParentFile().mkdirs();

		FileOutputStream fos;
		try {
			fos = new FileOutputStream(f);
		} catch (FileNotFoundException ex) {
			log.error(ex, ex);
			restoreDefaults();
			return;
		}

		try {
			PrintStream ps = new PrintStream(fos);
			for (int i = 0; i < BannedWords.WORDS.length; i++)
				ps.println(BannedWords.WORDS[i]);
			// The same built-in words are then loaded into memory, so the file and the list match.
			restoreDefaults();
		} finally {
			try {
				fos.close();
			} catch (IOException ex) {
				log.error(ex, ex);
			}
		}
	}

	private void restoreDefaults() {
		words.clear();
		for (int i = 0; i < BannedWords.WORDS.length; i++)
			addWord(new RegexMasker(BannedWords.WORDS[i]));
	}
	
	public void reset() {
		// A fresh filter carries the field defaults and the default path, so reset also rereads
		// that path's file.
		copyFrom(new SwearFilter());
	}

	/**
	 * @return the filterSpam
	 */
	public boolean isFilterSpam() {
		return filterSpam;
	}

	/**
	 * @param filterSpam the filterSpam to set
	 */
	public void setFilterSpam(boolean filterSpam) {
		if (this.filterSpam != filterSpam) {
			this.filterSpam = filterSpam;
		}
	}

	/**
	 * @return the filterUrls
	 */
	public boolean isFilterUrls() {
		return filterUrls;
	}

	/**
	 * @param filterUrls the filterUrls to set
	 */
	public void setFilterUrls(boolean filterUrls) {
		if (this.filterUrls != filterUrls) {
			this.filterUrls = filterUrls;
		}
	}

	/**
	 * @return the level
	 */
	public Difficulty getLevel() {
		return level;
	}

	/**
	 * @param level the level to set
	 */
	public void setLevel(Difficulty level) {
		if (this.level != level) {
			this.level = level;
		}
	}
	
	/**
	 * @return the caseSensitive
	 */
	public boolean isAltitudeRegistered() {
		return altitudeRegistered;
	}

	public void setAltitudeRegistered(boolean altitudeRegistered) {
		this.altitudeRegistered = altitudeRegistered;
	}

	public void markAltitudeRegistered() {
		setAltitudeRegistered(true);
	}

	public boolean isCaseSensitive() {
		return caseSensitive;
	}

	/**
	 * @param caseSensitive the caseSensitive to set
	 */
	public void setCaseSensitive(boolean caseSensitive) {
		if (this.caseSensitive != caseSensitive) {
			this.caseSensitive = caseSensitive;
		}
	}
}
