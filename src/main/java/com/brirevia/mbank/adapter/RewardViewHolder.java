/*
 * Keeps the owning RewardListAdapter plus the circular avatar and three text views of a reward
 * row.
 */
package com.brirevia.mbank.adapter;

import android.widget.TextView;

import com.brirevia.mbank.view.CircularImage;

final class RewardViewHolder {

	final RewardListAdapter adapter;
	
	RewardViewHolder(RewardListAdapter r){
		this.adapter = r;
	}
	CircularImage avatarView;
	TextView nameView;
	TextView rewardView;
	TextView countView;
	

}
