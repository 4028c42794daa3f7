/*
 * Checks that a workbench add-scale event prints the shared event fields in one bracket and its
 * own fields in a second, with time_ms shown in both.
 */
package syrodor.vlab.event.datastructures;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class WorkbenchAddScaleTest {

	@Test
	void toStringShowsTheCommonFieldsThenItsOwn() {
		WorkbenchAddScale msg = new WorkbenchAddScale();
		msg.setId( "7" );
		msg.setName( "WORKBENCH_ADD_SCALE" );
		msg.setDescription( "scale added" );
		msg.setTime_ms( 1500 );
		msg.setWorkbench( "Workbench 1" );
		msg.setDesktopComponentId( "12" );
		// Builds the expected text from the values set above, with the shared fields first.
		assertEquals( "WORKBENCH_ADD_SCALE[id = 7, name = WORKBENCH_ADD_SCALE, description = scale added, "
		    + "time_ms = 1500][workbench = Workbench 1, desktopComponentId = 12, time_ms = 1500]", msg.toString() );
	}
}
