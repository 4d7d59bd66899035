/*
 * Carries one past tematico's block id and name, either filled by Gson or copied from a
 * PastTematicoTrivialBlock entity, and passes it between Android components as a Parcelable.
 * writeToParcel writes the int and then the string, and CREATOR reads them back in that same order
 * into a new entity that the copying constructor then reads from.
 */
package com.selvirix.pdc.net.json.game.tematicos;

import android.os.Parcel;
import android.os.Parcelable;

import com.selvirix.pdc.db.entity.game.PastTematicoTrivialBlock;

/**
 * A past tematico: Gson entry of the code 314 reply and of the 526 request. Field names are the
 * JSON keys.
 */
public class TematicoIdName implements Parcelable {
    private int blockId;
    private String name;

    public TematicoIdName(PastTematicoTrivialBlock pastTematico) {
        this.blockId = pastTematico.blockId;
        this.name = pastTematico.name;
    }

    public int getBlockId() {
        return blockId;
    }

    public String getName() {
        return name;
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

    public static final Parcelable.Creator<TematicoIdName> CREATOR = new
            Parcelable.Creator<TematicoIdName>() {
        @Override
        public TematicoIdName createFromParcel(Parcel in) {
            // The reads must keep the write order, int before string; swapping either side would
            // put the wrong bytes into blockId and name.
            return new TematicoIdName(new PastTematicoTrivialBlock(in.readInt(), in.readString()));
        }

        @Override
        public TematicoIdName[] newArray(int size) {
            return new TematicoIdName[size];
        }
    };
}
