/*
 * Caches up to five Colaborador lists, each tagged with a type id, in a fixed-size array filled in
 * insertion order. getColaboradores returns the first list whose id matches and shuffles that
 * stored array in place first. Each read therefore reorders the cached data that all callers
 * share.
 */
package com.selvirix.pdc.session;

import com.selvirix.pdc.db.entity.Colaborador;

import io.netty.util.internal.ThreadLocalRandom;

import java.util.Random;

/**
 * ClassName: ColaboradorManager
 * ClassDescription: Clase con datos-estáticos, en memoria, de duración de colaboradores obtenidos de la sesión.
 * (Singleton).
 */

public class ColaboradorManager {

    private final static int NUMBER_OF_TYPES = 5;

    private static ColaboradorManager instance = null;

    private ColaboradoresType colaboradoresTypes [];
    /**
     * The next free slot in colaboradoresTypes. It also counts how many lists are stored.
     */
    private int addIndex;

    private ColaboradorManager() {
        this.colaboradoresTypes = new ColaboradoresType [NUMBER_OF_TYPES];
        this.addIndex = 0;
    }

    public static synchronized ColaboradorManager getInstance(){
        if(instance == null){
            instance = new ColaboradorManager();
        }
        return instance;
    }

    /**
     * Once five lists are stored, further calls are dropped without notice. A repeated type id
     * takes a new slot, but lookups only ever find the first one.
     */
    public void setColaboradores(int typeId, Colaborador[] colaboradores) {
        ColaboradoresType colaboradoresType = new ColaboradoresType(typeId, colaboradores);
        if (addIndex < NUMBER_OF_TYPES) {
            this.colaboradoresTypes[addIndex] = colaboradoresType;
            addIndex++;
        }
    }

    public Colaborador[] getColaboradores(int typeId) {
        Colaborador[] list = null;
        // Unfilled slots are null and are skipped.
        for (ColaboradoresType item : colaboradoresTypes) {
            if (item != null) {
                if (item.typeId == typeId) {
                    list = item.colaboradores;
                    break;
                }
            }
        }
        if (list != null) {
            // Shuffles the cached array itself rather than a copy, so a list returned earlier also
            // changes order.
            shuffle(list);
        }
        return list;
    }

    // Fisher-Yates shuffle algorithm
    public void shuffle(Colaborador[] ar)
    {
        Random rnd = ThreadLocalRandom.current();
        int arLength = ar.length;
        for (int i = arLength - 1; i > 0; i--) {
            // Picks from 0 to i inclusive. For length 3, i=2 picks from 0 to 2 and i=1 picks from
            // 0 to 1. Arrays of length 0 or 1 never enter the loop.
            int index = rnd.nextInt(i + 1);

            Colaborador temp = ar[index];
            ar[index] = ar[i];
            ar[i] = temp;
        }
    }

    class ColaboradoresType {
        public int typeId;
        public Colaborador[] colaboradores;

        public ColaboradoresType (int typeId, Colaborador[] colaboradores) {
            this.typeId = typeId;
            this.colaboradores = colaboradores;
        }
    }

}
