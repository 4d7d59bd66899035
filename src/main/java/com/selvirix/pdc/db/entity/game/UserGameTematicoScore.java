/*
 * A user's result on one tematico block. It wraps a UserGameScore and is sent as a Parcelable,
 * with the nested score written through writeParcelable. Its size estimate sums fixed int widths,
 * the name length and the nested score's size.
 */
package com.selvirix.pdc.db.entity.game;

import android.os.Parcel;
import android.os.Parcelable;

public class UserGameTematicoScore implements Parcelable {

	public int tematicoBlockId;
	public String tematicoName;
	public int rankMetric;

	public int numberOfCorrectAnswers;
	public int timeInMillis;
	public UserGameScore userGameScore;

	//
	// constructor
	public UserGameTematicoScore() {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * The write order puts rankMetric after timeInMillis, not in declaration order. The private
	 * constructor must read in this same order.
	 */
	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeInt(tematicoBlockId);
		out.writeString(tematicoName);
		out.writeInt(numberOfCorrectAnswers);
		out.writeInt(timeInMillis);
		out.writeInt(rankMetric);
		out.writeParcelable(userGameScore, flags);
	}

	public static final Parcelable.Creator<UserGameTematicoScore> CREATOR = new Parcelable.Creator<UserGameTematicoScore>() {
		@Override
		public UserGameTematicoScore createFromParcel(Parcel in) {
			return new UserGameTematicoScore(in);
		}

		@Override
		public UserGameTematicoScore[] newArray(int size) {
			return new UserGameTematicoScore[size];
		}
	};

	private UserGameTematicoScore(Parcel in) {
		tematicoBlockId = in.readInt();
		tematicoName = in.readString();
		numberOfCorrectAnswers = in.readInt();
		timeInMillis = in.readInt();
		rankMetric = in.readInt();
		// Passes UserGameScore's class loader so readParcelable can find its CREATOR.
		userGameScore = in.readParcelable(UserGameScore.class.getClassLoader());
	}

	/**
	 * Adds 16 bytes for four ints, the name length and the nested size. For example, name "abc"
	 * with a nested size of 12 gives 16+3+12=31. A null name or userGameScore throws
	 * NullPointerException.
	 */
	public int getSizeInBytes() {
		// tematicoBlockId + tematicoName.length + numberOfCorrectAnswers + timeInMillis + rankMetric + userGameScore
		return 4 + this.tematicoName.length() + 4 + 4 + 4 + this.userGameScore.getSizeInBytes();
	}
}
