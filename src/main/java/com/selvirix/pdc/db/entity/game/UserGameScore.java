/*
 * A user's score entry with name and country strings, sent across components as a Parcelable. It
 * can also estimate its size. The write order and read order must match.
 */
package com.selvirix.pdc.db.entity.game;

import android.os.Parcel;
import android.os.Parcelable;

public class UserGameScore implements Parcelable {

	public int score;
	public String userName;
	public String country;
	public String countryAssetName;

	//
	// constructor
	public UserGameScore() {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeInt(score);
		out.writeString(userName);
		out.writeString(country);
		out.writeString(countryAssetName);
	}

	public static final Parcelable.Creator<UserGameScore> CREATOR = new Parcelable.Creator<UserGameScore>() {
		@Override
		public UserGameScore createFromParcel(Parcel in) {
			return new UserGameScore(in);
		}

		@Override
		public UserGameScore[] newArray(int size) {
			return new UserGameScore[size];
		}
	};

	/**
	 * The order score, userName, country, countryAssetName must match writeToParcel exactly.
	 */
	private UserGameScore(Parcel in) {
		score = in.readInt();
		userName = in.readString();
		country = in.readString();
		countryAssetName = in.readString();
	}

	/**
	 * Uses string lengths in chars, not encoded bytes, plus 4 for score. For example, "abc",
	 * "def", "gh" give 4+3+3+2=12. A null string throws NullPointerException.
	 */
	public int getSizeInBytes() {
		// score + userName.length + country.length + countryAssetName.length
		return 4 + this.userName.length() + this.country.length() + this.countryAssetName.length();
	}

}
