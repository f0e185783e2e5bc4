/*
 * Orders candidates by descending score, so sorting puts the highest score first; equal scores
 * compare as 0, so a stable sort keeps their order.
 */
package com.miroro.fora;

import java.util.Comparator;

class ScoreComparator implements Comparator<Candidate>{

	final DictLookup lookup;

	ScoreComparator(DictLookup lookup){
		this.lookup = lookup;
	}

	// higher scores come first
	public int compareScore(Candidate a, Candidate b){
		if(b.score < a.score){
			return -1;
		}else if(b.score > a.score){
			return 1;
		}else{
			return 0;
		}
	}


	public int compare(Candidate a, Candidate b){
		return compareScore(a, b);
	}
}
