/*
 * A block id and name that Android can pass between components as a Parcelable. writeToParcel and
 * the private Parcel constructor must keep the same field order, and CREATOR links the two.
 */
package com.selvirix.pdc.db.entity.game;

import android.os.Parcel;
import android.os.Parcelable;

public class PastTematicoTrivialBlock implements Parcelable {
	public int blockId;
	public String name;

	//
	// constructor
	public PastTematicoTrivialBlock() {
	}

	public PastTematicoTrivialBlock(int blockId, String name) {
		this.blockId = blockId;
		this.name = name;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeInt(blockId);
		out.writeString(name);
	}

	public static final Parcelable.Creator<PastTematicoTrivialBlock> CREATOR = new
			Parcelable.Creator<PastTematicoTrivialBlock>() {
		@Override
		public PastTematicoTrivialBlock createFromParcel(Parcel in) {
			return new PastTematicoTrivialBlock(in);
		}

		@Override
		public PastTematicoTrivialBlock[] newArray(int size) {
			return new PastTematicoTrivialBlock[size];
		}
	};

	/**
	 * Reads in the same order writeToParcel wrote, blockId then name. Reordering either side would
	 * make the fields misread each other.
	 */
	private PastTematicoTrivialBlock(Parcel in) {
		blockId = in.readInt();
		name = in.readString();
	}
}
