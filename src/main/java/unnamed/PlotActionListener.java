package unnamed;

final class PlotActionListener implements Callback {
   private FarmScreen owner;
   private final FarmPlot plot;

   PlotActionListener(FarmScreen owner, FarmPlot plot) {
      this.owner = owner;
      this.plot = plot;
   }

   public final void run() {
      FarmScreen.confirmClearPlot(owner, this.plot);
   }
}
