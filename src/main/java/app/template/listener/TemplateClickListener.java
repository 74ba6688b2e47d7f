/*
 * Callback for a click on a template item, given the item's bound data and its list position.
 */
package app.template.listener;

public interface TemplateClickListener {

	void onItemClick(Object bindData, int position);

}
