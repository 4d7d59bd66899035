/*
 * Stand-in for the app's game server (not available here): the server's own data, read with Gson
 * from stubs/data/game-data.json, with the images and sounds that file names beside it.
 */
package com.selvirix.pdc.standin;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class GameData {

	static final String FILE = "game-data.json";

	Prefs prefs;
	List<Faq> faq;
	List<Colaborador> colaboradores;
	/** Known localities by country geo scope (the app's R.array.countries_geo_scope). */
	Map<Integer, List<String>> localities;
	List<Question> questions;
	/** The blocks of the trivia game (92, 93, and the older 7 and 91). */
	List<Block> trivialBlocks;
	Tematicos tematicos;
	List<Advert> adverts;
	MessageToUser messageToUser;
	/** The curiosity of milestone position p is the p-th (201). */
	List<String> curiosities;

	private transient Path dir;
	private final transient Map<String, byte[]> files = new HashMap<>();

	static final class Prefs {
		int adFreqInFilmprofiles, adFreqInCines, adFreqInCineBillboards, adsAvailability;
		int currentVersionNumber, minVersionNumber, appState;
		String appStateMsg, appUriOnMarket;
	}

	static final class Faq {
		String question, answer;
	}

	static final class Colaborador {
		int id, typeId;
		String name, locality, province, country, footer, slogan, info, logo;
	}

	static final class Question {
		int id, type;
		String category, title, colorTitle, colorProgressTitle, questionImage, questionAudio;
		List<String> answerImages, answerAudios;
		int correctAnswer, maxAnswerTimeInSeconds, difficulty;
	}

	/** A block of questions; tematico blocks have a name, the next tematico only a name. */
	static final class Block {
		int blockId;
		String name;
		List<Integer> questionIds;
	}

	static final class Tematicos {
		Block current, next;
		List<Block> past;
	}

	static final class Advert {
		int id;
		String web, image;
	}

	static final class MessageToUser {
		String text;
		boolean responsePermitted;
	}

	static GameData load(Path dir) throws IOException {
		try (Reader reader = Files.newBufferedReader(dir.resolve(FILE), StandardCharsets.UTF_8)) {
			GameData data = new Gson().fromJson(reader, GameData.class);
			data.dir = dir;
			return data;
		}
	}

	/** The bytes of a file beside the data file; null for no name. */
	synchronized byte[] file(String name) {
		if (name == null) {
			return null;
		}
		return files.computeIfAbsent(name, n -> {
			try {
				return Files.readAllBytes(dir.resolve(n));
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		});
	}

	Question question(int id) {
		for (Question q : questions) {
			if (q.id == id) {
				return q;
			}
		}
		return null;
	}

	Block trivialBlock(int blockId) {
		return find(trivialBlocks, blockId);
	}

	/** The current tematico and the past ones, the blocks a tematico game can be played on. */
	List<Block> tematicoBlocks() {
		List<Block> blocks = new ArrayList<>(tematicos.past);
		blocks.add(0, tematicos.current);
		return blocks;
	}

	Block tematicoBlock(int blockId) {
		return find(tematicoBlocks(), blockId);
	}

	boolean isPastTematico(int blockId) {
		return find(tematicos.past, blockId) != null;
	}

	Colaborador colaborador(int id) {
		for (Colaborador c : colaboradores) {
			if (c.id == id) {
				return c;
			}
		}
		return null;
	}

	Advert advert(int id) {
		for (Advert a : adverts) {
			if (a.id == id) {
				return a;
			}
		}
		return null;
	}

	private static Block find(List<Block> blocks, int blockId) {
		for (Block b : blocks) {
			if (b.blockId == blockId) {
				return b;
			}
		}
		return null;
	}
}
