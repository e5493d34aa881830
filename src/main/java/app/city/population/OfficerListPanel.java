/*
 * Shows the city's officers as a paged grid inside a tab window. Each cell has a portrait, name,
 * level, state, star icon, three stats with bonuses added, and up to two formation members. The
 * constructor loads the army record from GameData and sorts its officer list in place with this
 * class's own comparator, so grid positions follow that order. The adapter looks up the record
 * with the same key and binds cells by position. Tapping a cell sends a formation request for that
 * officer, the bottom button starts a siege action or shows a toast, and selecting the tab
 * refreshes the pages.
 */
package app.city.population;

import app.image.ImageLoader;
import app.image.SpriteType;
import app.net.GameData;
import app.protocol.packet.ArmyData;
import app.protocol.packet.OfficerData;
import app.ui.screen.action.FormationRequestAction;
import app.ui.screen.military.SiegeAction;
import app.ui.screen.request.FormationRequestParams;
import app.city.stats.CityIconTables;
import app.city.stats.CityStats;
import app.ui.dialog.TabWindow;
import app.ui.mainscene.MainSceneUi;
import app.game.action.SoundPlayer;
import app.list.GridPagerView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Implements Comparator so the panel itself can be passed to Collections.sort as the officer
 * ordering.
 */
public class OfficerListPanel extends TabWindow implements Comparator<OfficerData> {
	
    /**
     * Army record whose officers list is sorted in place by sortOfficers and searched by
     * findOfficer.
     */
    public final ArmyData city;
    /**
     * Set only in createContentView, so refreshList needs that method to have run first.
     */
    public GridPagerView list;
    
	public@Override
	View createContentView() {
		list = new GridPagerView(GameActivity.instance, new OfficerAdapter(activity));
	
		// The page count comes from the record's officerCount field, not from the size of the
		// officers list.
		list.setItemCount(city.officerCount);
		list.setRefreshing(false);
	    list.setEmptyTextResId(R.string.nv01s035);
	    
	    return list.getRootView();
	}
	
	public class OfficerAdapter implements GridPagerView.PageDataSource {

        public final Context context;
        public final ArmyData city;

		public OfficerAdapter(Context context) {
			this.context = context;
			// Looks up the record with the same key the panel's constructor uses; getView indexes
			// this adapter's copy by position.
			city = (ArmyData) GameData.getInstance().getData(11027);
		}
		
		
		@Override
		public int getCount() {
			return city.officerCount;
		}


		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			
			// A recycled view already carries its holder in its tag, so the view lookups below run
			// only when a cell is first inflated.
			if ( convertView != null ) {
				holder = (ViewHolder) convertView.getTag();
			} else {
				convertView = LayoutInflater.from(context)
								.inflate(R.layout.general_staff_officer_list_item, null);
				
				holder = new ViewHolder();
				
				holder.background = convertView.findViewById(R.id.bg_content);
				holder.nameText = (TextView) convertView.findViewById(R.id.tv_officer_name);
				holder.headImage = (ImageView) convertView.findViewById(R.id.iv_image_head);
				holder.starImage = (ImageView) convertView.findViewById(R.id.iv_officer_star);
				holder.stateText = (TextView) convertView.findViewById(R.id.tv_officer_state);
				holder.levelText = (TextView) convertView.findViewById(R.id.tv_officer_level);
				holder.logisticsText = (TextView) convertView.findViewById(R.id.tv_officer_logistics);
				holder.militaryText = (TextView) convertView.findViewById(R.id.tv_officer_military);
				holder.knowledgeText = (TextView) convertView.findViewById(R.id.tv_officer_knowledge);
				holder.lieutenantLayout = convertView.findViewById(R.id.lieutanent_layout_1);
				// The lieutenant area is made visible once at inflation; the two item slots inside
				// it are shown or hidden on every bind.
				holder.lieutenantLayout.setVisibility(View.VISIBLE);
				holder.item1Image = (ImageView) convertView.findViewById(R.id.img_item1);
				holder.item1Name = (TextView) convertView.findViewById(R.id.txt_lieutanent_name);
				holder.item2Image = (ImageView) convertView.findViewById(R.id.img_item2);
				holder.item2Name = (TextView) convertView.findViewById(R.id.txt_lieutanent_name2);
				
				convertView.setTag(holder);
			}
			
			
			// The position indexes the list as sortOfficers left it.
			OfficerData army = city.officers.get(position);

			   // ICON
            ImageLoader.showImageById( army.imageId, SpriteType.officer, holder.headImage);
            // The suffix is written onto the shared officer object on each bind: marked == 1 gives
            // the extra string, anything else clears it.
            if(army.marked == 1){
            	army.suffix = activity.getString(R.string.nv01s988);
            }else{
            	army.suffix = "";
            }

            // NAME
            if (army.plusLevel > 0) {
                holder.nameText.setText(army.name
                        + "+"
                        + army.plusLevel
                        +army.suffix);
            } else {
                holder.nameText.setText(army.name+army.suffix);
            }

            // LEVEL
            holder.levelText.setText(context.getString(R.string.lv)
                    + army.level);

			// STATE
            holder.stateText.setText(CityIconTables.levelTextIds[army.state]);
            
            // STAR
            holder.starImage.setImageResource(CityIconTables.starIcons[army.star - 1]);
            

            // The two ints are added before the string is appended, so logistics 40 with bonus 5
            // shows "45", not "405".
            holder.logisticsText.setText(army.logistics + army.logisticsBonus + "");
           
            holder.militaryText.setText(army.military + army.militaryBonus + "");
            
            holder.knowledgeText.setText(army.knowledge + army.knowledgeBonus + "");
            
            // Both slot images are reset to the default first, because a recycled cell may still
            // show the previous officer's formation members.
            holder.item1Image.setImageResource(R.drawable.net_img_default);
            holder.item2Image.setImageResource(R.drawable.net_img_default);
            
            // hasFormation == 1 with mode 1 fills slots from officerIds by count. Any other mode
            // shows singleId in slot 1 and hides slot 2. With no formation, both slots are hidden.
            if(army.hasFormation == 1){
            	if(army.formation.mode == 1){
            		if ( army.formation.count >=1) {
            		    long officerId = army.formation.officerIds.get(0);
                        // Resolves the id through the panel's linear search over its own officer
                        // list.
                        OfficerData officerData = findOfficer(officerId);
                        ImageLoader.showImageById(officerData.imageId, SpriteType.officer, holder.item1Image);
                        if(officerData.marked == 1){
                        	officerData.suffix = activity.getString(R.string.nv01s988);
                        }else{
                        	officerData.suffix = "";
                        }
                        if (officerData.plusLevel > 0) {
                            holder.item1Name.setText(officerData.name
                                    + "+"
                                    + officerData.plusLevel
                                    +officerData.suffix);
                        } else {
                            holder.item1Name.setText(officerData.name+officerData.suffix);
                        }
                        holder.item1Image.setVisibility(View.VISIBLE);
                        holder.item1Name.setVisibility(View.VISIBLE);
            		}
		            // Slot 2 is filled only when the formation lists at least two officers;
		            // otherwise it is hidden.
		            if (army.formation.count >=2) {
		            	long officerId = army.formation.officerIds.get(1);
                        OfficerData officerData = findOfficer(officerId);
                        ImageLoader.showImageById(officerData.imageId, SpriteType.officer, holder.item2Image);
                        if(officerData.marked == 1){
                        	officerData.suffix = activity.getString(R.string.nv01s988);
                        }else{
                        	officerData.suffix = "";
                        }
                        if (officerData.plusLevel > 0) {
                            holder.item2Name.setText(officerData.name
                                    + "+"
                                    + officerData.plusLevel
                                    +officerData.suffix);
                        } else {
                            holder.item2Name.setText(officerData.name+officerData.suffix);
                        }
                        holder.item2Image.setVisibility(View.VISIBLE);
                        holder.item2Name.setVisibility(View.VISIBLE);
		            }else{
		            	 holder.item2Image.setVisibility(View.INVISIBLE);
	                     holder.item2Name.setVisibility(View.INVISIBLE);
		            }
            	}else{
            		// Outside mode 1, the formation names a single officer through singleId.
            		long officerId = army.formation.singleId;
                    OfficerData officerData = findOfficer(officerId);
                    ImageLoader.showImageById( officerData.imageId,SpriteType.officer, holder.item1Image);
                    if(officerData.marked == 1){
                    	officerData.suffix = activity.getString(R.string.nv01s988);
                    }else{
                    	officerData.suffix = "";
                    }
                    if (officerData.plusLevel > 0) {
                        holder.item1Name.setText(officerData.name
                                + "+"
                                + officerData.plusLevel
                                +officerData.suffix);
                    } else {
                        holder.item1Name.setText(officerData.name+officerData.suffix);
                    }
                    holder.item1Image.setVisibility(View.VISIBLE);
                    holder.item1Name.setVisibility(View.VISIBLE);
                    
	            	 holder.item2Image.setVisibility(View.INVISIBLE);
                     holder.item2Name.setVisibility(View.INVISIBLE);
            	}
            }else{
            	holder.item1Image.setVisibility(View.INVISIBLE);
                holder.item1Name.setVisibility(View.INVISIBLE);
                holder.item2Image.setVisibility(View.INVISIBLE);
                 holder.item2Name.setVisibility(View.INVISIBLE);
            }

            // A new listener is set on each bind. It reads the officer at this position when
            // tapped, so it follows the list order at click time.
            convertView.setOnClickListener(new View.OnClickListener() {
            	@Override
            	public void onClick(View view) {
            		SoundPlayer.playButtonSound((byte) 0) ;
            		
            		// The loading indicator is shown before the request is sent.
            		GameActivity.instance.showLoading() ;
            		
            		OfficerData ofData = city.officers.get(position);
            		
    		    	long officerId = ofData.id;
    		    	
    		    	FormationRequestParams params = new FormationRequestParams();
    		    	params.officerId = officerId ;
    		    	// The request carries this window's owner, the tapped officer's state and
    		    	// marked flag, and readOnly false.
    		    	params.owner = getOwner();
    		    	params.state = ofData.state;
    		    	params.marked = (ofData.marked == 1);
    		    	params.readOnly = false;
    		    	
    		    	new FormationRequestAction(params).execute() ;
            	}
            });
            
            return convertView;
		}
		
		
		/**
		 * Caches the cell's child views in the view tag so rebinding avoids repeated findViewById
		 * calls.
		 */
		public class ViewHolder {
			public View background;
			public TextView nameText;
			public ImageView headImage;
			public ImageView starImage;
			public TextView stateText;
			public TextView levelText;
			public TextView logisticsText;
			public TextView militaryText;
			public TextView knowledgeText;
			
			public View lieutenantLayout;
			public ImageView item1Image;
			public TextView item1Name;
			public ImageView item2Image;
			public TextView item2Name;
		}
		
	}
	
	
	public@Override
	View createBottomView() {
		RelativeLayout bottomLayout = (RelativeLayout)
				View.inflate(activity, R.layout.cityinfo_officer_bottom, null);
		
		Button button = (Button) bottomLayout.findViewById(R.id.officer_button);
		button.setOnClickListener(new View.OnClickListener() {
			public@Override
			void onClick(View view) {
            	SoundPlayer.playButtonSound((byte) 0);
            	
                // When CityStats.maxLevelOf(9) is zero or negative, only a toast is shown. Any
                // positive value runs a new SiegeAction.
                int nLevel = CityStats.maxLevelOf(9);
            	if (nLevel <= 0) {
            		MainSceneUi.getInstance().animToast.show(R.string.nv01s229);
            	
            	} else {
            		SiegeAction siegeAction = new SiegeAction();
                    siegeAction.execute();
            	}
			}
		});
		
		return bottomLayout;
	}
	
	
	public@Override
    void onHide() {
    }

	
    public@Override
    void onRemove() {
    }

    public@Override
    void onSelected() {
        // Each time the tab is selected, the grid pages are rebuilt from current data.
        refreshList();
    }

    public@Override
    void onDeselected() {
    }

    public@Override
    void onRefresh() {
    }

    
    /**
     * Officers are sorted only here. Later changes to the list keep their order until sortOfficers
     * is called again.
     */
    public OfficerListPanel(int titleText) {
		super(GameActivity.instance);
		setTitleRes(titleText);
		
		city = (ArmyData) GameData.getInstance().getData(11027);
		sortOfficers();
	}

    
    /********************** Comparator **********************/
    
	public@Override
	int compare(OfficerData officer0, OfficerData officer1) {

        // This check comes before star, level and id. An officer with state 2 or 11 sorts after
        // one without; two such officers fall through to the checks below.
        boolean last0 = (officer0.state == 2) || (officer0.state == 11);
        boolean last1 = (officer1.state == 2) || (officer1.state == 11);
        if (last0 != last1) {
            return last0 ? 1 : -1;
        }

        // Star is compared descending: when officer1 has more stars, 1 is returned, so star 5
        // sorts before star 3. Equal stars fall through to level, also descending, then to id
        // ascending.
        if (officer1.star > officer0.star) {
            return 1;

        } else if (officer1.star < officer0.star) {
            return -1;

        } else {
            if (officer1.level > officer0.level) {
                return 1;

            } else if (officer1.level < officer0.level) {
                return -1;

            } else {
                // The ascending id tie-break orders officers with equal state group, star and
                // level; only equal ids compare as 0.
                if (officer0.id > officer1.id) {
                    return 1;

                } else if (officer0.id < officer1.id) {
                    return -1;

                } else {
                    return 0;
                }
            }
        }
	}
	
	
	/**
	 * Linear scan that returns the first officer with a matching id, or null when none matches.
	 */
	public final OfficerData findOfficer(long officerId) {
		List<OfficerData> officers = city.officers;
		OfficerData officerData;
		
		for ( int loop=0; loop<officers.size(); loop++ ) {
			officerData = officers.get(loop);
			
			if ( officerData.id == officerId ) {
				return officerData;
			}
		}
		
		return null;
	}
	
	
	/********************* Helper Functions *********************/
	
	public final void sortOfficers() {
		// Sorting is skipped when the record lookup returned null.
		if ( city != null ) {
			Collections.sort(city.officers, this);
		}
	}

	public final void refreshList() {
		// Delegates to the grid, which rebuilds its pages through the adapter.
		list.refreshPages();
	}

}
