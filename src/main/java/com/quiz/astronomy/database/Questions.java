/*
 * Immutable record of one quiz question: an id, the question text and four answer texts, each set
 * once by the constructor and read through a getter.
 */
package com.quiz.astronomy.database;

/**
 * One row of the Question table. answer1 is the right answer; the others are wrong.
 */
public class Questions {

	/**
	 * The tests draw a question for step 12 from ids 11 to 15, so the id decides which ladder
	 * steps may use it.
	 */
	private final int id;
	private final String question;
	private final String answer1;
	private final String answer2;
	private final String answer3;
	private final String answer4;

	public Questions(int id, String question, String answer1, String answer2,
			String answer3, String answer4) {
		this.id = id;
		this.question = question;
		this.answer1 = answer1;
		this.answer2 = answer2;
		this.answer3 = answer3;
		this.answer4 = answer4;
	}

	public int getId() {
		return id;
	}

	public String getQuestion() {
		return question;
	}

	public String getAnswer1() {
		return answer1;
	}

	public String getAnswer2() {
		return answer2;
	}

	public String getAnswer3() {
		return answer3;
	}

	public String getAnswer4() {
		return answer4;
	}

}
